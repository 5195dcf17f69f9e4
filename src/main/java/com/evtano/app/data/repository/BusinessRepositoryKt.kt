package com.evtano.app.data.repository
