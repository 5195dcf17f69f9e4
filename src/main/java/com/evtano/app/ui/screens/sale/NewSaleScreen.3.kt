package com.evtano.app.ui.screens.sale
