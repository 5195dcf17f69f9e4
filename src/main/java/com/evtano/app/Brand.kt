package com.evtano.app

/**
 * App brand identity: display name, web domain, support address,
 * deep-link scheme and backup file slug.
 */
object Brand {
    val NAME = "JomaKhata"
    /**
     * WEB and SUPPORT_EMAIL are built from DOMAIN, so changing DOMAIN changes both.
     */
    val DOMAIN = "shopledger.example"
    val WEB = "https://$DOMAIN"
    val SUPPORT_EMAIL = "support@$DOMAIN"
    val SCHEME = "jomakhata"
    val BACKUP_SLUG = "JomaKhata"
}
