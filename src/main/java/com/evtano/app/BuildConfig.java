package com.evtano.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "example.ledgerbook.app";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "1.0.4";

  public static final String BRAND_NAME = "LedgerBook";

  public static final String BRAND_BACKUP_SLUG = "LedgerBook";

  public static final String BRAND_SUPPORT_EMAIL = "support@ledgerbook.example";

  public static final String BRAND_DOMAIN = "ledgerbook.example";

  public static final String BRAND_SCHEME = "ledgerbook";
}
