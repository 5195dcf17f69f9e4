package com.evtano.app;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int pr_weekdays = 0x7f030000;

    public static int pr_weekdays3 = 0x7f030001;
  }

  public static final class color {
    private color() {}

    public static int ic_launcher_bg = 0x7f06000f;

    public static int primary_teal = 0x7f060012;

    public static int push_accent = 0x7f060013;

    public static int white = 0x7f060023;
  }

  public static final class drawable {
    private drawable() {}

    public static int header_skyline = 0x7f080017;

    public static int ic_splash_logo = 0x7f08001f;

    public static int ic_splash_shop = 0x7f080020;

    public static int ic_stat_notify = 0x7f080021;

    public static int logo_loader = 0x7f080024;

    public static int logo_mark = 0x7f080025;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_background = 0x7f0c0001;

    public static int ic_launcher_foreground = 0x7f0c0002;

    public static int ic_launcher_round = 0x7f0c0003;
  }

  public static final class string {
    private string() {}

    public static int ab_active = 0x7f0e0000;

    public static int ab_automate = 0x7f0e0001;

    public static int ab_automate_hint = 0x7f0e0002;

    public static int ab_automate_sub = 0x7f0e0003;

    public static int ab_automate_title = 0x7f0e0004;

    public static int ab_create = 0x7f0e0005;

    public static int ab_days = 0x7f0e0006;

    public static int ab_delete = 0x7f0e0007;

    public static int ab_delete_q = 0x7f0e0008;

    public static int ab_delete_text = 0x7f0e0009;

    public static int ab_empty = 0x7f0e000a;

    public static int ab_every = 0x7f0e000b;

    public static int ab_first_bill = 0x7f0e000c;

    public static int ab_how = 0x7f0e000d;

    public static int ab_months = 0x7f0e000e;

    public static int ab_next_line = 0x7f0e000f;

    public static int ab_pause = 0x7f0e0010;

    public static int ab_paused = 0x7f0e0011;

    public static int ab_repeat = 0x7f0e0012;

    public static int ab_resume = 0x7f0e0013;

    public static int ab_run = 0x7f0e0014;

    public static int ab_run_q = 0x7f0e0015;

    public static int ab_run_text = 0x7f0e0016;

    public static int ab_sub = 0x7f0e0017;

    public static int ab_terms = 0x7f0e0018;

    public static int ab_terms_days = 0x7f0e0019;

    public static int ab_terms_now = 0x7f0e001a;

    public static int ab_title = 0x7f0e001b;

    public static int ab_weeks = 0x7f0e001c;

    public static int ab_years = 0x7f0e001d;

    public static int account_holder = 0x7f0e001e;

    public static int account_no = 0x7f0e001f;

    public static int add_additional_charges = 0x7f0e0020;

    public static int add_another_charge = 0x7f0e0021;

    public static int add_at_least_one_item = 0x7f0e0022;

    public static int add_customer_subtitle = 0x7f0e0023;

    public static int add_customer_title = 0x7f0e0024;

    public static int add_discount = 0x7f0e0025;

    public static int add_expense = 0x7f0e0026;

    public static int add_item = 0x7f0e0027;

    public static int add_item_purchase_title = 0x7f0e0028;

    public static int add_item_quote_title = 0x7f0e0029;

    public static int add_item_title = 0x7f0e002a;

    public static int add_money = 0x7f0e002b;

    public static int add_new_business = 0x7f0e002c;

    public static int add_new_customer = 0x7f0e002d;

    public static int add_new_supplier = 0x7f0e002e;

    public static int add_photo = 0x7f0e002f;

    public static int add_product = 0x7f0e0030;

    public static int add_purchase = 0x7f0e0031;

    public static int add_supplier_subtitle = 0x7f0e0032;

    public static int add_supplier_title = 0x7f0e0033;

    public static int additional_charges = 0x7f0e0034;

    public static int address_details = 0x7f0e0035;

    public static int address_line = 0x7f0e0036;

    public static int address_title = 0x7f0e0037;

    public static int adjust_qty = 0x7f0e0038;

    public static int adjust_reason = 0x7f0e0039;

    public static int adjust_stock = 0x7f0e003a;

    public static int against_bill = 0x7f0e003b;

    public static int against_bills = 0x7f0e003c;

    public static int ai_hello = 0x7f0e003d;

    public static int ai_hint = 0x7f0e003e;

    public static int ai_send = 0x7f0e003f;

    public static int ai_sub = 0x7f0e0040;

    public static int ai_title = 0x7f0e0041;

    public static int ai_typing = 0x7f0e0042;

    public static int all_customers = 0x7f0e0043;

    public static int all_invoices = 0x7f0e0044;

    public static int all_items = 0x7f0e0045;

    public static int all_quotations = 0x7f0e0046;

    public static int all_suppliers = 0x7f0e0047;

    public static int all_time = 0x7f0e0048;

    public static int amount_exceeds_due = 0x7f0e0049;

    public static int amount_paid_title = 0x7f0e004a;

    public static int amount_received = 0x7f0e004b;

    public static int amount_required = 0x7f0e004c;

    public static int amount_rupees = 0x7f0e004d;

    public static int amount_to_collect = 0x7f0e004e;

    public static int amount_to_pay = 0x7f0e004f;

    public static int amount_word = 0x7f0e0050;

    public static int api_failed_short = 0x7f0e0052;

    public static int app_name = 0x7f0e0053;

    public static int app_tagline = 0x7f0e0054;

    public static int app_version_line = 0x7f0e0055;

    public static int apply = 0x7f0e0056;

    public static int area = 0x7f0e0057;

    public static int auto_number = 0x7f0e0058;

    public static int auto_round_off = 0x7f0e0059;

    public static int b2b_title = 0x7f0e005b;

    public static int b2c_title = 0x7f0e005c;

    public static int back_to_password = 0x7f0e005d;

    public static int backup_done = 0x7f0e005e;

    public static int backup_explain = 0x7f0e005f;

    public static int backup_failed = 0x7f0e0060;

    public static int backup_now = 0x7f0e0061;

    public static int backup_restore = 0x7f0e0062;

    public static int backup_screen_sub = 0x7f0e0063;

    public static int backup_sub = 0x7f0e0064;

    public static int balance_amount = 0x7f0e0065;

    public static int balance_details = 0x7f0e0066;

    public static int balance_label = 0x7f0e0067;

    public static int bank_details = 0x7f0e0068;

    public static int bank_label = 0x7f0e0069;

    public static int bank_name = 0x7f0e006a;

    public static int barcode = 0x7f0e006b;

    public static int basic_details = 0x7f0e006c;

    public static int be_chip = 0x7f0e006d;

    public static int be_edited = 0x7f0e006e;

    public static int be_gst = 0x7f0e006f;

    public static int be_gst_none = 0x7f0e0070;

    public static int be_hsn = 0x7f0e0071;

    public static int be_leave_discard = 0x7f0e0072;

    public static int be_leave_text = 0x7f0e0073;

    public static int be_leave_title = 0x7f0e0074;

    public static int be_low = 0x7f0e0075;

    public static int be_mrp = 0x7f0e0076;

    public static int be_not_tracked = 0x7f0e0077;

    public static int be_prices = 0x7f0e0078;

    public static int be_purchase = 0x7f0e0079;

    public static int be_sale = 0x7f0e007a;

    public static int be_save_n = 0x7f0e007b;

    public static int be_save_none = 0x7f0e007c;

    public static int be_saved = 0x7f0e007d;

    public static int be_stock = 0x7f0e007e;

    public static int be_stock_hint = 0x7f0e007f;

    public static int be_stock_qty = 0x7f0e0080;

    public static int be_sub = 0x7f0e0081;

    public static int be_title = 0x7f0e0082;

    public static int be_with_tax = 0x7f0e0083;

    public static int best_selling_category = 0x7f0e0084;

    public static int bh_days = 0x7f0e0085;

    public static int bh_due_in = 0x7f0e0086;

    public static int bh_due_today = 0x7f0e0087;

    public static int bh_number_auto = 0x7f0e0088;

    public static int bh_same_day = 0x7f0e0089;

    public static int bh_title = 0x7f0e008a;

    public static int bh_valid_till = 0x7f0e008b;

    public static int bill_cancelled = 0x7f0e008c;

    public static int bill_deleted = 0x7f0e008d;

    public static int bill_no_label = 0x7f0e008e;

    public static int bill_printed = 0x7f0e008f;

    public static int billing_address = 0x7f0e0090;

    public static int bills_and_last = 0x7f0e0091;

    public static int bills_count = 0x7f0e0092;

    public static int bills_due = 0x7f0e0093;

    public static int bills_search_hint = 0x7f0e0094;

    public static int bills_subtitle = 0x7f0e0095;

    public static int bl_bold = 0x7f0e0096;

    public static int bl_chip = 0x7f0e0097;

    public static int bl_empty = 0x7f0e0098;

    public static int bl_empty_sub = 0x7f0e0099;

    public static int bl_f_code = 0x7f0e009a;

    public static int bl_f_mrp = 0x7f0e009b;

    public static int bl_f_name = 0x7f0e009c;

    public static int bl_f_price = 0x7f0e009d;

    public static int bl_f_shop = 0x7f0e009e;

    public static int bl_fsize = 0x7f0e009f;

    public static int bl_print_n = 0x7f0e00a0;

    public static int bl_s1 = 0x7f0e00a1;

    public static int bl_s2 = 0x7f0e00a2;

    public static int bl_s3 = 0x7f0e00a3;

    public static int bl_s4 = 0x7f0e00a4;

    public static int bl_s5 = 0x7f0e00a5;

    public static int bl_s6 = 0x7f0e00a6;

    public static int bl_search = 0x7f0e00a7;

    public static int bl_sec = 0x7f0e00a8;

    public static int bl_show = 0x7f0e00a9;

    public static int bl_size = 0x7f0e00aa;

    public static int bl_sub = 0x7f0e00ab;

    public static int bl_title = 0x7f0e00ac;

    public static int bp_cancel = 0x7f0e00ad;

    public static int bp_cancel_note = 0x7f0e00ae;

    public static int bp_cancel_text = 0x7f0e00af;

    public static int bp_del_gst = 0x7f0e00b0;

    public static int bp_del_text = 0x7f0e00b1;

    public static int bp_paid = 0x7f0e00b2;

    public static int brand = 0x7f0e00b3;

    public static int bt_off = 0x7f0e00b4;

    public static int bt_permission_needed = 0x7f0e00b5;

    public static int business_insights = 0x7f0e00b6;

    public static int business_profile = 0x7f0e00b7;

    public static int business_profile_sub = 0x7f0e00b8;

    public static int by_sales = 0x7f0e00b9;

    public static int bz_acc_no = 0x7f0e00ba;

    public static int bz_address = 0x7f0e00bb;

    public static int bz_bank = 0x7f0e00bc;

    public static int bz_bank_name = 0x7f0e00bd;

    public static int bz_city = 0x7f0e00be;

    public static int bz_country = 0x7f0e00bf;

    public static int bz_email = 0x7f0e00c0;

    public static int bz_gst = 0x7f0e00c1;

    public static int bz_gst_type = 0x7f0e00c2;

    public static int bz_holder = 0x7f0e00c3;

    public static int bz_ifsc_first = 0x7f0e00c4;

    public static int bz_invoice_settings = 0x7f0e00c5;

    public static int bz_legal = 0x7f0e00c6;

    public static int bz_line1 = 0x7f0e00c7;

    public static int bz_line2 = 0x7f0e00c8;

    public static int bz_logo = 0x7f0e00c9;

    public static int bz_name = 0x7f0e00ca;

    public static int bz_note_body = 0x7f0e00cb;

    public static int bz_notes = 0x7f0e00cc;

    public static int bz_phone = 0x7f0e00cd;

    public static int bz_pin_first = 0x7f0e00ce;

    public static int bz_pincode = 0x7f0e00cf;

    public static int bz_prefix = 0x7f0e00d0;

    public static int bz_qr = 0x7f0e00d1;

    public static int bz_signature = 0x7f0e00d2;

    public static int bz_start_no = 0x7f0e00d3;

    public static int bz_terms = 0x7f0e00d4;

    public static int bz_type = 0x7f0e00d5;

    public static int bz_upload = 0x7f0e00d6;

    public static int bz_website = 0x7f0e00d7;

    public static int ca_email = 0x7f0e00d8;

    public static int ca_email_hint = 0x7f0e00d9;

    public static int ca_enable = 0x7f0e00da;

    public static int ca_enable_sub = 0x7f0e00db;

    public static int ca_how = 0x7f0e00dc;

    public static int ca_name = 0x7f0e00dd;

    public static int ca_send_ask = 0x7f0e00de;

    public static int ca_send_now = 0x7f0e00df;

    public static int ca_send_title = 0x7f0e00e0;

    public static int ca_sub = 0x7f0e00e1;

    public static int ca_title = 0x7f0e00e2;

    public static int ca_whatsapp = 0x7f0e00e3;

    public static int calc_sub = 0x7f0e00e4;

    public static int calc_title = 0x7f0e00e5;

    public static int call = 0x7f0e00e6;

    public static int cancel = 0x7f0e00ee;

    public static int cancel_bill = 0x7f0e00ef;

    public static int cancel_bill_q = 0x7f0e00f0;

    public static int cancel_bill_text = 0x7f0e00f1;

    public static int cash_bank = 0x7f0e00f2;

    public static int cash_bank_balance = 0x7f0e00f3;

    public static int cash_bank_sub = 0x7f0e00f4;

    public static int category = 0x7f0e00f5;

    public static int category_generated = 0x7f0e00f6;

    public static int category_label = 0x7f0e00f7;

    public static int cd_back = 0x7f0e00f8;

    public static int cd_change_business = 0x7f0e00f9;

    public static int cd_decrease = 0x7f0e00fa;

    public static int cd_filter = 0x7f0e00fb;

    public static int cd_increase = 0x7f0e00fc;

    public static int cd_line_menu = 0x7f0e00fd;

    public static int cd_notifications = 0x7f0e00fe;

    public static int cd_profile = 0x7f0e00ff;

    public static int cd_scan = 0x7f0e0100;

    public static int cd_search = 0x7f0e0101;

    public static int cd_shop = 0x7f0e0102;

    public static int cess = 0x7f0e0103;

    public static int cfy_ask = 0x7f0e0104;

    public static int cfy_btn = 0x7f0e0105;

    public static int cfy_confirm = 0x7f0e0106;

    public static int cfy_done = 0x7f0e0107;

    public static int cfy_how = 0x7f0e0108;

    public static int cfy_now = 0x7f0e0109;

    public static int cfy_prefixes = 0x7f0e010a;

    public static int cfy_start = 0x7f0e010b;

    public static int cfy_sub = 0x7f0e010c;

    public static int cfy_title = 0x7f0e010d;

    public static int cfy_yes = 0x7f0e010e;

    public static int cgst_row = 0x7f0e010f;

    public static int change = 0x7f0e0110;

    public static int change_business = 0x7f0e0111;

    public static int change_business_sub = 0x7f0e0112;

    public static int change_date = 0x7f0e0113;

    public static int change_photo = 0x7f0e0114;

    public static int charge_hint = 0x7f0e0115;

    public static int charge_name = 0x7f0e0116;

    public static int city = 0x7f0e0117;

    public static int clear = 0x7f0e0118;

    public static int clear_filter = 0x7f0e0119;

    public static int cloud_sync = 0x7f0e011c;

    public static int cloud_sync_sub = 0x7f0e011d;

    public static int collected_today = 0x7f0e011e;

    public static int coming_next_phase = 0x7f0e011f;

    public static int contact_person = 0x7f0e0132;

    public static int convert_to_invoice = 0x7f0e0133;

    public static int copy_upi_id = 0x7f0e0134;

    public static int create_new = 0x7f0e0135;

    public static int create_purchase_group = 0x7f0e0136;

    public static int create_return_hint = 0x7f0e0137;

    public static int create_sales_group = 0x7f0e0138;

    public static int credit_limit = 0x7f0e0139;

    public static int credit_note = 0x7f0e013a;

    public static int credit_note_only = 0x7f0e013b;

    public static int credit_period = 0x7f0e013c;

    public static int cs_create = 0x7f0e013d;

    public static int cs_name = 0x7f0e013e;

    public static int cs_name_hint = 0x7f0e013f;

    public static int cs_name_required = 0x7f0e0140;

    public static int cs_phone = 0x7f0e0141;

    public static int cs_state = 0x7f0e0142;

    public static int cs_sub = 0x7f0e0143;

    public static int cs_title = 0x7f0e0144;

    public static int current_due = 0x7f0e0145;

    public static int current_short = 0x7f0e0146;

    public static int current_stock = 0x7f0e0147;

    public static int custom_range = 0x7f0e0148;

    public static int customer_due = 0x7f0e0149;

    public static int customer_dues = 0x7f0e014a;

    public static int customer_label = 0x7f0e014b;

    public static int customer_name = 0x7f0e014c;

    public static int customer_not_found = 0x7f0e014d;

    public static int customers_label = 0x7f0e014e;

    public static int customers_subtitle = 0x7f0e014f;

    public static int date = 0x7f0e0150;

    public static int date_range = 0x7f0e0151;

    public static int days_n = 0x7f0e0152;

    public static int debit_note = 0x7f0e0153;

    public static int debit_note_only = 0x7f0e0154;

    public static int delete = 0x7f0e0157;

    public static int delete_account = 0x7f0e0158;

    public static int delete_account_sub = 0x7f0e0159;

    public static int delete_bill = 0x7f0e015a;

    public static int delete_bill_q = 0x7f0e015b;

    public static int delete_bill_text = 0x7f0e015c;

    public static int delete_doc_q = 0x7f0e015d;

    public static int delete_doc_text = 0x7f0e015e;

    public static int delete_expense_body = 0x7f0e015f;

    public static int delete_expense_q = 0x7f0e0160;

    public static int delete_party_msg = 0x7f0e0161;

    public static int delete_party_title = 0x7f0e0162;

    public static int delete_payment_q = 0x7f0e0163;

    public static int delete_payment_text = 0x7f0e0164;

    public static int delete_return_q = 0x7f0e0165;

    public static int delete_return_text = 0x7f0e0166;

    public static int description = 0x7f0e0167;

    public static int disc_after_tax = 0x7f0e0168;

    public static int disc_before_tax = 0x7f0e0169;

    public static int discount = 0x7f0e016a;

    public static int discount_amount = 0x7f0e016b;

    public static int doc_challan = 0x7f0e016c;

    public static int doc_no = 0x7f0e016d;

    public static int doc_proforma = 0x7f0e016e;

    public static int doc_purchase_order = 0x7f0e016f;

    public static int doc_saved = 0x7f0e0170;

    public static int docs_count = 0x7f0e0171;

    public static int docs_more_title = 0x7f0e0172;

    public static int docs_subtitle = 0x7f0e0173;

    public static int done = 0x7f0e0174;

    public static int done_back_home = 0x7f0e0175;

    public static int download_pdf = 0x7f0e0176;

    public static int due_book_subtitle = 0x7f0e0178;

    public static int due_book_title = 0x7f0e0179;

    public static int due_date = 0x7f0e017a;

    public static int due_date_label = 0x7f0e017b;

    public static int due_on = 0x7f0e017c;

    public static int due_search_hint = 0x7f0e017d;

    public static int duplicate_bill = 0x7f0e017e;

    public static int edit = 0x7f0e017f;

    public static int edit_bill = 0x7f0e0180;

    public static int edit_customer = 0x7f0e0181;

    public static int edit_doc = 0x7f0e0182;

    public static int edit_expense = 0x7f0e0183;

    public static int edit_invoice = 0x7f0e0184;

    public static int edit_item_title = 0x7f0e0185;

    public static int edit_items = 0x7f0e0186;

    public static int edit_party_subtitle = 0x7f0e0187;

    public static int edit_product = 0x7f0e0188;

    public static int edit_purchase = 0x7f0e0189;

    public static int edit_short = 0x7f0e018a;

    public static int edit_supplier = 0x7f0e018b;

    public static int ei_ack_date = 0x7f0e018c;

    public static int ei_ack_n = 0x7f0e018d;

    public static int ei_ack_no = 0x7f0e018e;

    public static int ei_b2c = 0x7f0e018f;

    public static int ei_b2c_note = 0x7f0e0190;

    public static int ei_cancel_irn = 0x7f0e0191;

    public static int ei_cancel_msg = 0x7f0e0192;

    public static int ei_cancel_q = 0x7f0e0193;

    public static int ei_cancelled = 0x7f0e0194;

    public static int ei_clear = 0x7f0e0195;

    public static int ei_clear_msg = 0x7f0e0196;

    public static int ei_clear_q = 0x7f0e0197;

    public static int ei_credit_note = 0x7f0e0198;

    public static int ei_enter_irn = 0x7f0e0199;

    public static int ei_generated = 0x7f0e019a;

    public static int ei_how = 0x7f0e019b;

    public static int ei_invoice = 0x7f0e019c;

    public static int ei_irn = 0x7f0e019d;

    public static int ei_irn_64 = 0x7f0e019e;

    public static int ei_json_n = 0x7f0e019f;

    public static int ei_json_one = 0x7f0e01a0;

    public static int ei_none = 0x7f0e01a1;

    public static int ei_paste_hint = 0x7f0e01a2;

    public static int ei_paste_response = 0x7f0e01a3;

    public static int ei_pending = 0x7f0e01a4;

    public static int ei_pick_all = 0x7f0e01a5;

    public static int ei_response = 0x7f0e01a6;

    public static int ei_seller_fix = 0x7f0e01a7;

    public static int ei_subtitle = 0x7f0e01a8;

    public static int ei_title = 0x7f0e01a9;

    public static int eligible_itc = 0x7f0e01aa;

    public static int email = 0x7f0e01ab;

    public static int entries_count = 0x7f0e01ac;

    public static int entries_n = 0x7f0e01ad;

    public static int entries_total = 0x7f0e01ae;

    public static int estimate_prefix = 0x7f0e01af;

    public static int ew_12_digits = 0x7f0e01b0;

    public static int ew_active_n = 0x7f0e01b1;

    public static int ew_cancel = 0x7f0e01b2;

    public static int ew_cancel_msg = 0x7f0e01b3;

    public static int ew_cancel_q = 0x7f0e01b4;

    public static int ew_cancelled = 0x7f0e01b5;

    public static int ew_clear = 0x7f0e01b6;

    public static int ew_clear_msg = 0x7f0e01b7;

    public static int ew_clear_q = 0x7f0e01b8;

    public static int ew_date = 0x7f0e01b9;

    public static int ew_distance = 0x7f0e01ba;

    public static int ew_distance_hint = 0x7f0e01bb;

    public static int ew_doc_date = 0x7f0e01bc;

    public static int ew_doc_no = 0x7f0e01bd;

    public static int ew_fix_first = 0x7f0e01be;

    public static int ew_get_json = 0x7f0e01bf;

    public static int ew_how = 0x7f0e01c0;

    public static int ew_mode = 0x7f0e01c1;

    public static int ew_not_eligible = 0x7f0e01c2;

    public static int ew_number = 0x7f0e01c3;

    public static int ew_odc = 0x7f0e01c4;

    public static int ew_regular = 0x7f0e01c5;

    public static int ew_save_number = 0x7f0e01c6;

    public static int ew_saved = 0x7f0e01c7;

    public static int ew_start_over = 0x7f0e01c8;

    public static int ew_step1 = 0x7f0e01c9;

    public static int ew_step2 = 0x7f0e01ca;

    public static int ew_subtitle = 0x7f0e01cb;

    public static int ew_supply_desc = 0x7f0e01cc;

    public static int ew_supply_type = 0x7f0e01cd;

    public static int ew_title = 0x7f0e01ce;

    public static int ew_transporter_id = 0x7f0e01cf;

    public static int ew_transporter_name = 0x7f0e01d0;

    public static int ew_valid_upto = 0x7f0e01d1;

    public static int ew_valid_upto_n = 0x7f0e01d2;

    public static int ew_vehicle_no = 0x7f0e01d3;

    public static int ex_gst_amount = 0x7f0e01d4;

    public static int ex_gst_too_big = 0x7f0e01d5;

    public static int ex_party_missing = 0x7f0e01d6;

    public static int ex_party_pick = 0x7f0e01d7;

    public static int ex_with_gst = 0x7f0e01d8;

    public static int ex_with_gst_sub = 0x7f0e01d9;

    public static int exi_add = 0x7f0e01da;

    public static int exi_add_first = 0x7f0e01db;

    public static int exi_incl = 0x7f0e01dc;

    public static int exi_name = 0x7f0e01dd;

    public static int exi_price = 0x7f0e01de;

    public static int exi_qty = 0x7f0e01df;

    public static int exi_title = 0x7f0e01e0;

    public static int expense_deleted = 0x7f0e01e1;

    public static int expense_list = 0x7f0e01e2;

    public static int expense_report = 0x7f0e01e3;

    public static int expense_report_sub = 0x7f0e01e4;

    public static int expense_saved = 0x7f0e01e5;

    public static int expense_search_hint = 0x7f0e01e6;

    public static int expense_title = 0x7f0e01e7;

    public static int expense_title_missing = 0x7f0e01e8;

    public static int expense_title_required = 0x7f0e01e9;

    public static int expenses_subtitle = 0x7f0e01ea;

    public static int export_excel = 0x7f0e01eb;

    public static int export_sheet_sub = 0x7f0e01ec;

    public static int feature_next_phase = 0x7f0e01ee;

    public static int feed_docs = 0x7f0e01ef;

    public static int feed_due_left = 0x7f0e01f0;

    public static int feed_empty = 0x7f0e01f1;

    public static int feed_expense = 0x7f0e01f2;

    public static int feed_expenses = 0x7f0e01f3;

    public static int feed_pay = 0x7f0e01f4;

    public static int feed_purchase = 0x7f0e01f5;

    public static int feed_sale_invoice = 0x7f0e01f6;

    public static int feed_sales = 0x7f0e01f7;

    public static int feed_search_hint = 0x7f0e01f8;

    public static int feed_title = 0x7f0e01f9;

    public static int filing_summary = 0x7f0e01fa;

    public static int filter_all = 0x7f0e01fb;

    public static int filter_converted = 0x7f0e01fc;

    public static int filter_due = 0x7f0e01fd;

    public static int filter_due_today = 0x7f0e01fe;

    public static int filter_estimate = 0x7f0e01ff;

    public static int filter_expired = 0x7f0e0200;

    public static int filter_gst = 0x7f0e0201;

    public static int filter_last_month = 0x7f0e0202;

    public static int filter_low_stock = 0x7f0e0203;

    public static int filter_open = 0x7f0e0204;

    public static int filter_overdue = 0x7f0e0205;

    public static int filter_paid = 0x7f0e0206;

    public static int filter_pending = 0x7f0e0207;

    public static int filter_this_month = 0x7f0e0208;

    public static int filter_title = 0x7f0e0209;

    public static int filter_to_collect = 0x7f0e020a;

    public static int filter_to_pay = 0x7f0e020b;

    public static int filter_today = 0x7f0e020c;

    public static int filter_with_due = 0x7f0e020d;

    public static int for_comparison = 0x7f0e020e;

    public static int forgot_pin = 0x7f0e020f;

    public static int free_plan = 0x7f0e0210;

    public static int from_customers = 0x7f0e0211;

    public static int from_date = 0x7f0e0212;

    public static int from_payments = 0x7f0e0213;

    public static int from_quotation = 0x7f0e0214;

    public static int fy_accounts = 0x7f0e0215;

    public static int fy_business = 0x7f0e0216;

    public static int fy_cash_bank = 0x7f0e0217;

    public static int fy_challan = 0x7f0e0218;

    public static int fy_einvoice = 0x7f0e0219;

    public static int fy_expenses = 0x7f0e021a;

    public static int fy_godowns = 0x7f0e021b;

    public static int fy_gst_reports = 0x7f0e021c;

    public static int fy_marketing = 0x7f0e021d;

    public static int fy_payment_qr = 0x7f0e021e;

    public static int fy_payments = 0x7f0e021f;

    public static int fy_reports = 0x7f0e0220;

    public static int fy_returns = 0x7f0e0221;

    public static int fy_sales = 0x7f0e0222;

    public static int fy_settings = 0x7f0e0223;

    public static int fy_staff = 0x7f0e0224;

    public static int fy_store = 0x7f0e0225;

    public static int fy_sub = 0x7f0e0226;

    public static int fy_tally = 0x7f0e0227;

    public static int fy_title = 0x7f0e0228;

    public static int fy_users = 0x7f0e0229;

    public static int gcm_defaultSenderId = 0x7f0e022a;

    public static int gd_add = 0x7f0e022b;

    public static int gd_city = 0x7f0e022c;

    public static int gd_delete_msg = 0x7f0e022d;

    public static int gd_delete_q = 0x7f0e022e;

    public static int gd_edit = 0x7f0e022f;

    public static int gd_empty = 0x7f0e0230;

    public static int gd_enable = 0x7f0e0231;

    public static int gd_items_n = 0x7f0e0232;

    public static int gd_items_short_n = 0x7f0e0233;

    public static int gd_main_items_n = 0x7f0e0234;

    public static int gd_main_note = 0x7f0e0235;

    public static int gd_name = 0x7f0e0236;

    public static int gd_no_address = 0x7f0e0237;

    public static int gd_off_hint = 0x7f0e0238;

    public static int gd_pick_items = 0x7f0e0239;

    public static int gd_pin = 0x7f0e023a;

    public static int gd_subtitle = 0x7f0e023b;

    public static int gd_title = 0x7f0e023c;

    public static int gd_to = 0x7f0e023d;

    public static int gd_transfer_go = 0x7f0e023e;

    public static int gd_transfer_n = 0x7f0e023f;

    public static int gd_transfer_sub = 0x7f0e0240;

    public static int gd_transfer_title = 0x7f0e0241;

    public static int generate_invoice = 0x7f0e0242;

    public static int google_api_key = 0x7f0e0243;

    public static int google_app_id = 0x7f0e0244;

    public static int google_crash_reporting_api_key = 0x7f0e0245;

    public static int google_storage_bucket = 0x7f0e0246;

    public static int gr_more_hits = 0x7f0e0247;

    public static int gr_none = 0x7f0e0248;

    public static int gr_note = 0x7f0e0249;

    public static int gr_placeholder = 0x7f0e024a;

    public static int gr_sched = 0x7f0e024b;

    public static int gr_source = 0x7f0e024c;

    public static int gr_start = 0x7f0e024d;

    public static int gr_subtitle = 0x7f0e024e;

    public static int gr_title = 0x7f0e024f;

    public static int grand_total = 0x7f0e0250;

    public static int group_billing_gst = 0x7f0e0251;

    public static int group_business = 0x7f0e0252;

    public static int group_preferences = 0x7f0e0253;

    public static int gst_and_pan = 0x7f0e0254;

    public static int gst_at = 0x7f0e0255;

    public static int gst_breakup = 0x7f0e0256;

    public static int gst_chip = 0x7f0e0257;

    public static int gst_composition = 0x7f0e0258;

    public static int gst_consumer = 0x7f0e0259;

    public static int gst_details = 0x7f0e025a;

    public static int gst_liability = 0x7f0e025b;

    public static int gst_rate = 0x7f0e025c;

    public static int gst_regular = 0x7f0e025d;

    public static int gst_subtitle = 0x7f0e025e;

    public static int gst_type = 0x7f0e025f;

    public static int gst_unregistered = 0x7f0e0260;

    public static int gstin = 0x7f0e0261;

    public static int gstin_label = 0x7f0e0262;

    public static int gstin_optional = 0x7f0e0263;

    public static int gstin_state_note = 0x7f0e0264;

    public static int gstr1_sub = 0x7f0e0265;

    public static int gstr1_summary = 0x7f0e0266;

    public static int gstr3b_note = 0x7f0e0267;

    public static int gstr3b_sub = 0x7f0e0268;

    public static int gstr3b_working = 0x7f0e0269;

    public static int has_highest_due = 0x7f0e026a;

    public static int help_ai = 0x7f0e026b;

    public static int help_call = 0x7f0e026c;

    public static int help_email = 0x7f0e026d;

    public static int help_sheet_sub = 0x7f0e026e;

    public static int help_sub = 0x7f0e026f;

    public static int help_support = 0x7f0e0270;

    public static int help_title = 0x7f0e0271;

    public static int help_wa_business = 0x7f0e0272;

    public static int help_wa_personal = 0x7f0e0273;

    public static int help_wa_prefill = 0x7f0e0274;

    public static int help_wa_which = 0x7f0e0275;

    public static int help_wa_which_sub = 0x7f0e0276;

    public static int help_whatsapp = 0x7f0e0277;

    public static int highest_due_customer = 0x7f0e0278;

    public static int hsn_code = 0x7f0e0279;

    public static int hsn_codes_count = 0x7f0e027a;

    public static int hsn_label = 0x7f0e027b;

    public static int hsn_meta = 0x7f0e027c;

    public static int hsn_required_gst = 0x7f0e027d;

    public static int hsn_sub = 0x7f0e027e;

    public static int hsn_summary = 0x7f0e027f;

    public static int ifsc = 0x7f0e0280;

    public static int igst_row = 0x7f0e0281;

    public static int in_stock = 0x7f0e0283;

    public static int in_stock_n = 0x7f0e0284;

    public static int info_backup = 0x7f0e0286;

    public static int info_logout = 0x7f0e0287;

    public static int info_printer = 0x7f0e0288;

    public static int info_same_account = 0x7f0e0289;

    public static int info_staff = 0x7f0e028a;

    public static int info_subscription = 0x7f0e028b;

    public static int input_gst = 0x7f0e028c;

    public static int inv_amount = 0x7f0e028d;

    public static int inv_balance = 0x7f0e028e;

    public static int inv_cancel = 0x7f0e028f;

    public static int inv_cancel_instead = 0x7f0e0290;

    public static int inv_cancel_note = 0x7f0e0291;

    public static int inv_cancel_short = 0x7f0e0292;

    public static int inv_cancel_text = 0x7f0e0293;

    public static int inv_cancel_title = 0x7f0e0294;

    public static int inv_copy_duplicate = 0x7f0e0295;

    public static int inv_copy_new = 0x7f0e0296;

    public static int inv_copy_original = 0x7f0e0297;

    public static int inv_copy_triplicate = 0x7f0e0298;

    public static int inv_credit_note = 0x7f0e0299;

    public static int inv_del_gst = 0x7f0e029a;

    public static int inv_del_text = 0x7f0e029b;

    public static int inv_del_title = 0x7f0e029c;

    public static int inv_download = 0x7f0e029d;

    public static int inv_image = 0x7f0e029e;

    public static int inv_no_keep = 0x7f0e029f;

    public static int inv_no_payments = 0x7f0e02a0;

    public static int inv_open_with = 0x7f0e02a1;

    public static int inv_page_size = 0x7f0e02a2;

    public static int inv_print = 0x7f0e02a3;

    public static int inv_printer_regular = 0x7f0e02a4;

    public static int inv_printer_thermal = 0x7f0e02a5;

    public static int inv_printer_type = 0x7f0e02a6;

    public static int inv_r_duplicate = 0x7f0e02a7;

    public static int inv_r_order = 0x7f0e02a8;

    public static int inv_r_other = 0x7f0e02a9;

    public static int inv_r_wrong = 0x7f0e02aa;

    public static int inv_received = 0x7f0e02ab;

    public static int inv_record_payment = 0x7f0e02ac;

    public static int inv_save_print = 0x7f0e02ad;

    public static int inv_send_wa = 0x7f0e02ae;

    public static int inv_settings = 0x7f0e02af;

    public static int inv_share = 0x7f0e02b0;

    public static int inv_share_as = 0x7f0e02b1;

    public static int inv_share_note = 0x7f0e02b2;

    public static int inv_tap_preview = 0x7f0e02b3;

    public static int inv_unpaid = 0x7f0e02b4;

    public static int inv_yes_delete = 0x7f0e02b5;

    public static int invoice_no = 0x7f0e02b6;

    public static int invoice_not_found = 0x7f0e02b7;

    public static int invoice_prefix = 0x7f0e02b8;

    public static int invoice_saved = 0x7f0e02b9;

    public static int invoice_saved_sub = 0x7f0e02ba;

    public static int invoice_title = 0x7f0e02bb;

    public static int ip_add = 0x7f0e02bc;

    public static int ip_all = 0x7f0e02bd;

    public static int ip_all_categories = 0x7f0e02be;

    public static int ip_create = 0x7f0e02bf;

    public static int ip_done = 0x7f0e02c0;

    public static int ip_edit = 0x7f0e02c1;

    public static int ip_items_n = 0x7f0e02c2;

    public static int ip_more_details = 0x7f0e02c3;

    public static int ip_more_details_sub = 0x7f0e02c4;

    public static int ip_none = 0x7f0e02c5;

    public static int ip_search = 0x7f0e02c6;

    public static int ip_stock = 0x7f0e02c7;

    public static int ip_sub_purchase = 0x7f0e02c8;

    public static int ip_sub_sale = 0x7f0e02c9;

    public static int ip_title = 0x7f0e02ca;

    public static int is_bank = 0x7f0e02cb;

    public static int is_bank_sub = 0x7f0e02cc;

    public static int is_contact = 0x7f0e02cd;

    public static int is_contact_sub = 0x7f0e02ce;

    public static int is_ewb = 0x7f0e02cf;

    public static int is_ewb_sub = 0x7f0e02d0;

    public static int is_prefix = 0x7f0e02d1;

    public static int is_prefix_sub = 0x7f0e02d2;

    public static int is_share_ask = 0x7f0e02d3;

    public static int is_share_image = 0x7f0e02d4;

    public static int is_share_pdf = 0x7f0e02d5;

    public static int is_sharing = 0x7f0e02d6;

    public static int is_signature = 0x7f0e02d7;

    public static int is_signature_sub = 0x7f0e02d8;

    public static int it_add_stock = 0x7f0e02d9;

    public static int it_all_categories = 0x7f0e02da;

    public static int it_at_purchase_price = 0x7f0e02db;

    public static int it_current_n = 0x7f0e02dc;

    public static int it_delete_msg = 0x7f0e02dd;

    public static int it_delete_title = 0x7f0e02de;

    public static int it_done = 0x7f0e02df;

    public static int it_filter_by = 0x7f0e02e0;

    public static int it_hsn = 0x7f0e02e1;

    public static int it_imei_count = 0x7f0e02e2;

    public static int it_imei_in = 0x7f0e02e3;

    public static int it_imei_opening = 0x7f0e02e4;

    public static int it_imei_sold = 0x7f0e02e5;

    public static int it_item = 0x7f0e02e6;

    public static int it_item_code = 0x7f0e02e7;

    public static int it_items_n = 0x7f0e02e8;

    public static int it_left_n = 0x7f0e02e9;

    public static int it_low_out_n = 0x7f0e02ea;

    public static int it_low_stock_at = 0x7f0e02eb;

    public static int it_main_godown = 0x7f0e02ec;

    public static int it_mv_adjust = 0x7f0e02ed;

    public static int it_mv_opening = 0x7f0e02ee;

    public static int it_mv_purchase = 0x7f0e02ef;

    public static int it_mv_reversal = 0x7f0e02f0;

    public static int it_mv_sale = 0x7f0e02f1;

    public static int it_new_n = 0x7f0e02f2;

    public static int it_no_history = 0x7f0e02f3;

    public static int it_reduce_stock = 0x7f0e02f4;

    public static int it_sales_price = 0x7f0e02f5;

    public static int it_sort_az = 0x7f0e02f6;

    public static int it_sort_by = 0x7f0e02f7;

    public static int it_sort_filter = 0x7f0e02f8;

    public static int it_sort_qty_high = 0x7f0e02f9;

    public static int it_sort_qty_low = 0x7f0e02fa;

    public static int it_sort_za = 0x7f0e02fb;

    public static int it_stock_qty = 0x7f0e02fc;

    public static int it_tab_godown = 0x7f0e02fd;

    public static int it_tab_imei = 0x7f0e02fe;

    public static int it_timeline = 0x7f0e02ff;

    public static int itc_carry_note = 0x7f0e0300;

    public static int item_name = 0x7f0e0301;

    public static int item_name_hint = 0x7f0e0302;

    public static int item_search_hint = 0x7f0e0303;

    public static int items_added = 0x7f0e0304;

    public static int items_count = 0x7f0e0305;

    public static int items_label = 0x7f0e0306;

    public static int items_suffix = 0x7f0e0307;

    public static int ivs_barcode_s = 0x7f0e0308;

    public static int ivs_bluetooth = 0x7f0e0309;

    public static int ivs_business_s = 0x7f0e030a;

    public static int ivs_columns = 0x7f0e030b;

    public static int ivs_columns_s = 0x7f0e030c;

    public static int ivs_connect = 0x7f0e030d;

    public static int ivs_default_note = 0x7f0e030e;

    public static int ivs_details_s = 0x7f0e030f;

    public static int ivs_device = 0x7f0e0310;

    public static int ivs_extra = 0x7f0e0311;

    public static int ivs_extra_s = 0x7f0e0312;

    public static int ivs_no_preview = 0x7f0e0313;

    public static int ivs_page_size = 0x7f0e0314;

    public static int ivs_preview_failed = 0x7f0e0315;

    public static int ivs_printer = 0x7f0e0316;

    public static int ivs_printer_s = 0x7f0e0317;

    public static int ivs_receipt_options = 0x7f0e0318;

    public static int ivs_regular = 0x7f0e0319;

    public static int ivs_select_template = 0x7f0e031a;

    public static int ivs_theme = 0x7f0e031b;

    public static int ivs_theme_s = 0x7f0e031c;

    public static int ivs_thermal_design = 0x7f0e031d;

    public static int ivs_totals_s = 0x7f0e031e;

    public static int keep_bill = 0x7f0e031f;

    public static int kpi_expense = 0x7f0e0320;

    public static int kpi_profit = 0x7f0e0321;

    public static int kpi_purchase = 0x7f0e0322;

    public static int kpi_sales = 0x7f0e0323;

    public static int lang_pick_continue = 0x7f0e0324;

    public static int lang_pick_sub = 0x7f0e0325;

    public static int lang_pick_title = 0x7f0e0326;

    public static int language = 0x7f0e0327;

    public static int language_note = 0x7f0e0328;

    public static int language_saved = 0x7f0e0329;

    public static int language_sub = 0x7f0e032a;

    public static int last_backup = 0x7f0e032b;

    public static int last_bill = 0x7f0e032c;

    public static int last_month = 0x7f0e032d;

    public static int ledger_history = 0x7f0e032e;

    public static int ledger_subtitle = 0x7f0e032f;

    public static int login_button = 0x7f0e0330;

    public static int login_field = 0x7f0e0331;

    public static int login_field_hint = 0x7f0e0332;

    public static int login_footer = 0x7f0e0333;

    public static int login_label_caps = 0x7f0e0334;

    public static int login_motto = 0x7f0e0335;

    public static int login_otp = 0x7f0e0336;

    public static int login_required_fields = 0x7f0e0337;

    public static int login_required_login = 0x7f0e0338;

    public static int login_subtitle = 0x7f0e0339;

    public static int login_welcome = 0x7f0e033a;

    public static int logo_hint = 0x7f0e033b;

    public static int logo_signature = 0x7f0e033c;

    public static int logout = 0x7f0e033d;

    public static int logout_confirm_text = 0x7f0e033e;

    public static int logout_confirm_title = 0x7f0e033f;

    public static int logout_sub = 0x7f0e0340;

    public static int low_stock = 0x7f0e0341;

    public static int low_stock_title = 0x7f0e0342;

    public static int mark_fully_paid = 0x7f0e037c;

    public static int min_stock_alert = 0x7f0e037d;

    public static int mk_aud_all = 0x7f0e037e;

    public static int mk_aud_custom = 0x7f0e037f;

    public static int mk_aud_due = 0x7f0e0380;

    public static int mk_aud_inactive = 0x7f0e0381;

    public static int mk_aud_recent = 0x7f0e0382;

    public static int mk_audience = 0x7f0e0383;

    public static int mk_balance = 0x7f0e0384;

    public static int mk_buy = 0x7f0e0385;

    public static int mk_buy_btn = 0x7f0e0386;

    public static int mk_buy_done = 0x7f0e0387;

    public static int mk_buy_pending = 0x7f0e0388;

    public static int mk_buy_title = 0x7f0e0389;

    public static int mk_channel_sms = 0x7f0e038a;

    public static int mk_channel_wa = 0x7f0e038b;

    public static int mk_choose_template = 0x7f0e038c;

    public static int mk_confirm_msg = 0x7f0e038d;

    public static int mk_confirm_title = 0x7f0e038e;

    public static int mk_cost = 0x7f0e038f;

    public static int mk_cost_line = 0x7f0e0390;

    public static int mk_credits = 0x7f0e0391;

    public static int mk_credits_rate = 0x7f0e0392;

    public static int mk_dnd_note = 0x7f0e0393;

    public static int mk_err_credits = 0x7f0e0394;

    public static int mk_err_fields = 0x7f0e0395;

    public static int mk_err_no_numbers = 0x7f0e0396;

    public static int mk_err_percent = 0x7f0e0397;

    public static int mk_err_phone = 0x7f0e0398;

    public static int mk_err_template = 0x7f0e0399;

    public static int mk_f_address = 0x7f0e039a;

    public static int mk_f_amount = 0x7f0e039b;

    public static int mk_f_combo = 0x7f0e039c;

    public static int mk_f_condition = 0x7f0e039d;

    public static int mk_f_date = 0x7f0e039e;

    public static int mk_f_details = 0x7f0e039f;

    public static int mk_f_ends = 0x7f0e03a0;

    public static int mk_f_festival = 0x7f0e03a1;

    public static int mk_f_from = 0x7f0e03a2;

    public static int mk_f_gift = 0x7f0e03a3;

    public static int mk_f_item = 0x7f0e03a4;

    public static int mk_f_offer = 0x7f0e03a5;

    public static int mk_f_percent = 0x7f0e03a6;

    public static int mk_f_phone = 0x7f0e03a7;

    public static int mk_f_reward = 0x7f0e03a8;

    public static int mk_f_sale_name = 0x7f0e03a9;

    public static int mk_f_shop = 0x7f0e03aa;

    public static int mk_f_till = 0x7f0e03ab;

    public static int mk_f_update = 0x7f0e03ac;

    public static int mk_fill_details = 0x7f0e03ad;

    public static int mk_history = 0x7f0e03ae;

    public static int mk_history_credits = 0x7f0e03af;

    public static int mk_history_empty = 0x7f0e03b0;

    public static int mk_history_sent = 0x7f0e03b1;

    public static int mk_load_failed = 0x7f0e03b2;

    public static int mk_no_packs = 0x7f0e03b3;

    public static int mk_not_approved = 0x7f0e03b4;

    public static int mk_numbers_hint = 0x7f0e03b5;

    public static int mk_numbers_label = 0x7f0e03b6;

    public static int mk_numbers_valid = 0x7f0e03b7;

    public static int mk_pack_credits = 0x7f0e03b8;

    public static int mk_pack_price = 0x7f0e03b9;

    public static int mk_pack_total = 0x7f0e03ba;

    public static int mk_photo = 0x7f0e03bb;

    public static int mk_photo_failed = 0x7f0e03bc;

    public static int mk_photo_hint = 0x7f0e03bd;

    public static int mk_preview = 0x7f0e03be;

    public static int mk_preview_customer = 0x7f0e03bf;

    public static int mk_send = 0x7f0e03c0;

    public static int mk_send_to = 0x7f0e03c1;

    public static int mk_sent = 0x7f0e03c2;

    public static int mk_sms_parts = 0x7f0e03c3;

    public static int mk_status_failed = 0x7f0e03c4;

    public static int mk_status_partial = 0x7f0e03c5;

    public static int mk_status_queued = 0x7f0e03c6;

    public static int mk_status_sending = 0x7f0e03c7;

    public static int mk_status_sent = 0x7f0e03c8;

    public static int mk_subtitle = 0x7f0e03c9;

    public static int mk_title = 0x7f0e03ca;

    public static int mk_wa_name_note = 0x7f0e03cb;

    public static int mk_wa_not_ready = 0x7f0e03cc;

    public static int mk_window_warning = 0x7f0e03cd;

    public static int mobile = 0x7f0e03ce;

    public static int money_in = 0x7f0e03cf;

    public static int money_out = 0x7f0e03d0;

    public static int more_group_others = 0x7f0e03d1;

    public static int more_gst_rates = 0x7f0e03d2;

    public static int more_gst_rates_sub = 0x7f0e03d3;

    public static int more_recover = 0x7f0e03d4;

    public static int more_recover_sub = 0x7f0e03d5;

    public static int more_reports = 0x7f0e03d6;

    public static int more_subtitle = 0x7f0e03d7;

    public static int mrp = 0x7f0e03d8;

    public static int mu_act_adjust = 0x7f0e03d9;

    public static int mu_act_create = 0x7f0e03da;

    public static int mu_act_delete = 0x7f0e03db;

    public static int mu_act_discount = 0x7f0e03dc;

    public static int mu_act_edit = 0x7f0e03dd;

    public static int mu_act_export = 0x7f0e03de;

    public static int mu_act_transfer = 0x7f0e03df;

    public static int mu_act_use = 0x7f0e03e0;

    public static int mu_act_view = 0x7f0e03e1;

    public static int mu_add_sub = 0x7f0e03e2;

    public static int mu_add_user = 0x7f0e03e3;

    public static int mu_can_login = 0x7f0e03e4;

    public static int mu_custom = 0x7f0e03e5;

    public static int mu_custom_perms = 0x7f0e03e6;

    public static int mu_custom_perms_sub = 0x7f0e03e7;

    public static int mu_edit_user = 0x7f0e03e8;

    public static int mu_email = 0x7f0e03e9;

    public static int mu_empty_hint = 0x7f0e03ea;

    public static int mu_err_email = 0x7f0e03eb;

    public static int mu_err_name = 0x7f0e03ec;

    public static int mu_err_password = 0x7f0e03ed;

    public static int mu_ev_failed = 0x7f0e03ee;

    public static int mu_ev_login = 0x7f0e03ef;

    public static int mu_ev_logout = 0x7f0e03f0;

    public static int mu_hint_accountant = 0x7f0e03f1;

    public static int mu_hint_admin = 0x7f0e03f2;

    public static int mu_hint_cashier = 0x7f0e03f3;

    public static int mu_hint_manager = 0x7f0e03f4;

    public static int mu_hint_owner = 0x7f0e03f5;

    public static int mu_hint_salesperson = 0x7f0e03f6;

    public static int mu_hint_viewer = 0x7f0e03f7;

    public static int mu_inactive = 0x7f0e03f8;

    public static int mu_login_note = 0x7f0e03f9;

    public static int mu_mobile = 0x7f0e03fa;

    public static int mu_name = 0x7f0e03fb;

    public static int mu_new_password = 0x7f0e03fc;

    public static int mu_no_activity = 0x7f0e03fd;

    public static int mu_no_logins = 0x7f0e03fe;

    public static int mu_password = 0x7f0e03ff;

    public static int mu_password_done = 0x7f0e0400;

    public static int mu_remove = 0x7f0e0401;

    public static int mu_remove_msg = 0x7f0e0402;

    public static int mu_remove_q = 0x7f0e0403;

    public static int mu_reset_password = 0x7f0e0404;

    public static int mu_role_accountant = 0x7f0e0405;

    public static int mu_role_admin = 0x7f0e0406;

    public static int mu_role_cashier = 0x7f0e0407;

    public static int mu_role_manager = 0x7f0e0408;

    public static int mu_role_owner = 0x7f0e0409;

    public static int mu_role_salesperson = 0x7f0e040a;

    public static int mu_role_viewer = 0x7f0e040b;

    public static int mu_sec_account = 0x7f0e040c;

    public static int mu_sec_audit = 0x7f0e040d;

    public static int mu_sec_gst = 0x7f0e040e;

    public static int mu_sec_item = 0x7f0e040f;

    public static int mu_sec_party = 0x7f0e0410;

    public static int mu_sec_payment = 0x7f0e0411;

    public static int mu_sec_pos = 0x7f0e0412;

    public static int mu_sec_purchase = 0x7f0e0413;

    public static int mu_sec_report = 0x7f0e0414;

    public static int mu_sec_sale = 0x7f0e0415;

    public static int mu_sec_settings = 0x7f0e0416;

    public static int mu_sec_staff = 0x7f0e0417;

    public static int mu_sec_stock = 0x7f0e0418;

    public static int mu_select_role = 0x7f0e0419;

    public static int mu_subtitle = 0x7f0e041a;

    public static int mu_tab_activity = 0x7f0e041b;

    public static int mu_tab_logins = 0x7f0e041c;

    public static int mu_tab_users = 0x7f0e041d;

    public static int mu_title = 0x7f0e041e;

    public static int mu_you = 0x7f0e041f;

    public static int name_required = 0x7f0e0420;

    public static int name_required_item = 0x7f0e0421;

    public static int nav_bills = 0x7f0e0422;

    public static int nav_home = 0x7f0e0423;

    public static int nav_more = 0x7f0e0424;

    public static int nav_reports = 0x7f0e0425;

    public static int nav_stock = 0x7f0e0426;

    public static int needs_reorder = 0x7f0e0428;

    public static int net_liability = 0x7f0e0429;

    public static int net_payable = 0x7f0e042a;

    public static int never = 0x7f0e042b;

    public static int new_doc = 0x7f0e042c;

    public static int new_invoice = 0x7f0e042d;

    public static int new_item_free_text = 0x7f0e042e;

    public static int new_purchase = 0x7f0e042f;

    public static int new_purchase_subtitle = 0x7f0e0430;

    public static int new_quotation = 0x7f0e0431;

    public static int new_sale = 0x7f0e0432;

    public static int new_sale_again = 0x7f0e0433;

    public static int new_sale_subtitle = 0x7f0e0434;

    public static int no_bills_hint = 0x7f0e0435;

    public static int no_bills_short = 0x7f0e0436;

    public static int no_bills_yet = 0x7f0e0437;

    public static int no_customer_named = 0x7f0e0438;

    public static int no_customers_hint = 0x7f0e0439;

    public static int no_customers_yet = 0x7f0e043a;

    public static int no_docs_hint = 0x7f0e043b;

    public static int no_docs_yet = 0x7f0e043c;

    public static int no_due_match = 0x7f0e043d;

    public static int no_dues_hint = 0x7f0e043e;

    public static int no_dues_now = 0x7f0e043f;

    public static int no_dues_yet = 0x7f0e0440;

    public static int no_expense_match = 0x7f0e0441;

    public static int no_expenses_hint = 0x7f0e0442;

    public static int no_expenses_yet = 0x7f0e0443;

    public static int no_gst_invoices = 0x7f0e0444;

    public static int no_gstin = 0x7f0e0445;

    public static int no_gstin_set = 0x7f0e0446;

    public static int no_internet = 0x7f0e0447;

    public static int no_invoices = 0x7f0e0448;

    public static int no_invoices_hint = 0x7f0e0449;

    public static int no_item_for_barcode = 0x7f0e044a;

    public static int no_items_yet = 0x7f0e044b;

    public static int no_match = 0x7f0e044c;

    public static int no_money_moves = 0x7f0e044d;

    public static int no_paired_printers = 0x7f0e044e;

    public static int no_payments = 0x7f0e044f;

    public static int no_phone_for_customer = 0x7f0e0450;

    public static int no_previous_data = 0x7f0e0451;

    public static int no_product_match = 0x7f0e0452;

    public static int no_products = 0x7f0e0453;

    public static int no_products_hint = 0x7f0e0454;

    public static int no_purchase_match = 0x7f0e0455;

    public static int no_purchases_hint = 0x7f0e0456;

    public static int no_purchases_yet = 0x7f0e0457;

    public static int no_quote_match = 0x7f0e0458;

    public static int no_quotes_hint = 0x7f0e0459;

    public static int no_quotes_yet = 0x7f0e045a;

    public static int no_returns = 0x7f0e045b;

    public static int no_returns_hint = 0x7f0e045c;

    public static int no_sales_in_period = 0x7f0e045d;

    public static int no_supplier_named = 0x7f0e045e;

    public static int no_suppliers = 0x7f0e045f;

    public static int no_suppliers_hint = 0x7f0e0460;

    public static int no_suppliers_yet = 0x7f0e0461;

    public static int no_tax = 0x7f0e0462;

    public static int none_dash = 0x7f0e0463;

    public static int not_linked = 0x7f0e0464;

    public static int not_set = 0x7f0e0466;

    public static int note_items_title = 0x7f0e0467;

    public static int note_only_hint = 0x7f0e0468;

    public static int notes_counter = 0x7f0e0469;

    public static int notes_hint = 0x7f0e046a;

    public static int notes_optional = 0x7f0e046b;

    public static int notes_title = 0x7f0e046c;

    public static int nothing_to_return = 0x7f0e046d;

    public static int notif_due_today = 0x7f0e046e;

    public static int notif_empty = 0x7f0e046f;

    public static int notif_empty_title = 0x7f0e0470;

    public static int notif_low_stock = 0x7f0e0471;

    public static int notif_out_of_stock = 0x7f0e0472;

    public static int notif_overdue = 0x7f0e0473;

    public static int notifications_reminders = 0x7f0e0474;

    public static int notifications_sub = 0x7f0e0475;

    public static int notifications_title = 0x7f0e0476;

    public static int ob_gst_checking = 0x7f0e0477;

    public static int ob_gst_invalid = 0x7f0e0478;

    public static int ob_owner_required = 0x7f0e0479;

    public static int open_quotes = 0x7f0e047a;

    public static int opening_balance = 0x7f0e047b;

    public static int opening_stock = 0x7f0e047c;

    public static int optional = 0x7f0e047d;

    public static int other_charges = 0x7f0e047e;

    public static int otp_change_number = 0x7f0e047f;

    public static int otp_check_phone = 0x7f0e0480;

    public static int otp_code = 0x7f0e0481;

    public static int otp_code_required = 0x7f0e0482;

    public static int otp_resend_in = 0x7f0e0483;

    public static int otp_sent = 0x7f0e0484;

    public static int otp_sent_phone = 0x7f0e0485;

    public static int otp_sent_phone_email = 0x7f0e0486;

    public static int otp_subtitle = 0x7f0e0487;

    public static int otp_title = 0x7f0e0488;

    public static int otp_verify_continue = 0x7f0e0489;

    public static int out_of_stock = 0x7f0e048a;

    public static int output_gst = 0x7f0e048b;

    public static int outward_invoices = 0x7f0e048c;

    public static int outward_supplies = 0x7f0e048d;

    public static int overdue_by_days = 0x7f0e048e;

    public static int overdue_label = 0x7f0e048f;

    public static int paid_by = 0x7f0e0490;

    public static int paid_label = 0x7f0e0491;

    public static int paid_of_total = 0x7f0e0492;

    public static int paid_to = 0x7f0e0493;

    public static int paid_to_label = 0x7f0e0494;

    public static int pair_hint = 0x7f0e0495;

    public static int paired_printers = 0x7f0e0496;

    public static int pan_label = 0x7f0e0497;

    public static int paper_size = 0x7f0e0498;

    public static int paper_width = 0x7f0e0499;

    public static int particulars = 0x7f0e049a;

    public static int parties_count_n = 0x7f0e049b;

    public static int parties_sub = 0x7f0e049c;

    public static int party_customer = 0x7f0e049d;

    public static int party_details_failed = 0x7f0e049e;

    public static int party_info = 0x7f0e049f;

    public static int party_name = 0x7f0e04a0;

    public static int party_saved = 0x7f0e04a1;

    public static int party_search_hint = 0x7f0e04a2;

    public static int party_settled = 0x7f0e04a3;

    public static int party_statement = 0x7f0e04a4;

    public static int party_statement_sub = 0x7f0e04a5;

    public static int party_supplier = 0x7f0e04a6;

    public static int party_tab_details = 0x7f0e04a7;

    public static int party_tab_transactions = 0x7f0e04a8;

    public static int password_field = 0x7f0e04a9;

    public static int password_hint = 0x7f0e04aa;

    public static int password_label_caps = 0x7f0e04ab;

    public static int pay_bank = 0x7f0e04ac;

    public static int pay_button = 0x7f0e04ad;

    public static int pay_buy = 0x7f0e04ae;

    public static int pay_card = 0x7f0e04af;

    public static int pay_cash = 0x7f0e04b0;

    public static int pay_check = 0x7f0e04b1;

    public static int pay_choose_plan = 0x7f0e04b2;

    public static int pay_days = 0x7f0e04b3;

    public static int pay_due = 0x7f0e04b4;

    public static int pay_mobile = 0x7f0e04b5;

    public static int pay_mobile_hint = 0x7f0e04b6;

    public static int pay_mobile_required = 0x7f0e04b7;

    public static int pay_no_upi_app = 0x7f0e04b8;

    public static int pay_note = 0x7f0e04b9;

    public static int pay_out_hint = 0x7f0e04ba;

    public static int pay_renew = 0x7f0e04bb;

    public static int pay_reopen = 0x7f0e04bc;

    public static int pay_secure_title = 0x7f0e04bd;

    public static int pay_supplier = 0x7f0e04be;

    public static int pay_upi = 0x7f0e04bf;

    public static int pay_waiting_text = 0x7f0e04c0;

    public static int pay_waiting_title = 0x7f0e04c1;

    public static int payment = 0x7f0e04c2;

    public static int payment_history = 0x7f0e04c3;

    public static int payment_in = 0x7f0e04c4;

    public static int payment_label = 0x7f0e04c5;

    public static int payment_mode = 0x7f0e04c6;

    public static int payment_modes = 0x7f0e04c7;

    public static int payment_note_hint = 0x7f0e04c8;

    public static int payment_of = 0x7f0e04c9;

    public static int payment_out = 0x7f0e04ca;

    public static int payment_qr_bank = 0x7f0e04cb;

    public static int payment_qr_sub = 0x7f0e04cc;

    public static int payment_qr_subtitle = 0x7f0e04cd;

    public static int payment_qr_title = 0x7f0e04ce;

    public static int payment_question = 0x7f0e04cf;

    public static int payment_saved = 0x7f0e04d0;

    public static int payment_setup = 0x7f0e04d1;

    public static int payment_setup_saved = 0x7f0e04d2;

    public static int payment_setup_sub = 0x7f0e04d3;

    public static int payments_count_total = 0x7f0e04d4;

    public static int payments_sub = 0x7f0e04d5;

    public static int payments_title = 0x7f0e04d6;

    public static int pdf_failed = 0x7f0e04d7;

    public static int pdf_saved = 0x7f0e04d8;

    public static int percent_sign = 0x7f0e04d9;

    public static int period_last_30 = 0x7f0e04da;

    public static int period_last_365 = 0x7f0e04db;

    public static int period_month = 0x7f0e04dc;

    public static int period_this_fy = 0x7f0e04dd;

    public static int period_this_month = 0x7f0e04de;

    public static int period_week = 0x7f0e04df;

    public static int period_year = 0x7f0e04e0;

    public static int pf_barcode_n = 0x7f0e04e1;

    public static int pf_generate_code = 0x7f0e04e2;

    public static int pf_item_code = 0x7f0e04e3;

    public static int pf_low_stock_alert = 0x7f0e04e4;

    public static int pf_name_hint = 0x7f0e04e5;

    public static int pf_product = 0x7f0e04e6;

    public static int pf_sac = 0x7f0e04e7;

    public static int pf_save_new = 0x7f0e04e8;

    public static int pf_scan_barcode = 0x7f0e04e9;

    public static int pf_service = 0x7f0e04ea;

    public static int pf_tab_other = 0x7f0e04eb;

    public static int pf_tab_pricing = 0x7f0e04ec;

    public static int pf_tab_stock = 0x7f0e04ed;

    public static int phlogin_agree = 0x7f0e04ee;

    public static int phlogin_continue = 0x7f0e04ef;

    public static int phlogin_hint = 0x7f0e04f0;

    public static int phlogin_invalid = 0x7f0e04f1;

    public static int phlogin_label = 0x7f0e04f2;

    public static int phlogin_or = 0x7f0e04f3;

    public static int phlogin_placeholder = 0x7f0e04f4;

    public static int phlogin_sub = 0x7f0e04f5;

    public static int phlogin_terms = 0x7f0e04f6;

    public static int phlogin_title = 0x7f0e04f7;

    public static int phlogin_use_otp = 0x7f0e04f8;

    public static int phlogin_use_password = 0x7f0e04f9;

    public static int phone = 0x7f0e04fa;

    public static int photo_failed = 0x7f0e04fb;

    public static int pick_return_qty = 0x7f0e04fc;

    public static int pin_looking_up = 0x7f0e04fd;

    public static int pin_lookup_hint = 0x7f0e04fe;

    public static int pin_not_found = 0x7f0e04ff;

    public static int pincode = 0x7f0e0500;

    public static int place_of_supply = 0x7f0e0501;

    public static int plan_group_full = 0x7f0e0502;

    public static int plan_group_full_sub = 0x7f0e0503;

    public static int plan_group_mobile = 0x7f0e0504;

    public static int plan_group_mobile_sub = 0x7f0e0505;

    public static int plan_recommended = 0x7f0e0506;

    public static int pm_close = 0x7f0e0507;

    public static int pm_g_bill = 0x7f0e0508;

    public static int pm_g_due = 0x7f0e0509;

    public static int pm_g_order = 0x7f0e050a;

    public static int pm_g_pay = 0x7f0e050b;

    public static int pm_g_quote = 0x7f0e050c;

    public static int pm_g_you = 0x7f0e050d;

    public static int pm_hide = 0x7f0e050e;

    public static int pm_one_credit = 0x7f0e050f;

    public static int pm_owner_summary = 0x7f0e0510;

    public static int pm_preview = 0x7f0e0511;

    public static int pm_sample_note = 0x7f0e0512;

    public static int pm_see = 0x7f0e0513;

    public static int pm_sms_bill = 0x7f0e0514;

    public static int pm_sms_due = 0x7f0e0515;

    public static int pm_sms_receipt = 0x7f0e0516;

    public static int pm_to_you = 0x7f0e0517;

    public static int pm_wa_due = 0x7f0e0518;

    public static int pm_wa_invoice = 0x7f0e0519;

    public static int pm_wa_new_order = 0x7f0e051a;

    public static int pm_wa_order = 0x7f0e051b;

    public static int pm_wa_quote = 0x7f0e051c;

    public static int pm_wa_receipt = 0x7f0e051d;

    public static int pm_wa_thanks = 0x7f0e051e;

    public static int pp_add = 0x7f0e051f;

    public static int pp_advance = 0x7f0e0520;

    public static int pp_customer = 0x7f0e0521;

    public static int pp_mode = 0x7f0e0522;

    public static int pp_none = 0x7f0e0523;

    public static int pp_price = 0x7f0e0524;

    public static int pp_print = 0x7f0e0525;

    public static int pp_settled = 0x7f0e0526;

    public static int pp_share = 0x7f0e0527;

    public static int pp_switch = 0x7f0e0528;

    public static int pp_switch_sub = 0x7f0e0529;

    public static int pp_tab = 0x7f0e052a;

    public static int pp_whatsapp = 0x7f0e052b;

    public static int pr_absent = 0x7f0e052c;

    public static int pr_active = 0x7f0e052d;

    public static int pr_active_hint = 0x7f0e052e;

    public static int pr_add_staff = 0x7f0e052f;

    public static int pr_add_title = 0x7f0e0530;

    public static int pr_advance = 0x7f0e0531;

    public static int pr_advance_due = 0x7f0e0532;

    public static int pr_amount = 0x7f0e0533;

    public static int pr_amount_required = 0x7f0e0534;

    public static int pr_attendance = 0x7f0e0535;

    public static int pr_balance_overall = 0x7f0e0536;

    public static int pr_bonus = 0x7f0e0537;

    public static int pr_bonus_hint = 0x7f0e0538;

    public static int pr_clear_mark = 0x7f0e0539;

    public static int pr_daily = 0x7f0e053a;

    public static int pr_date = 0x7f0e053b;

    public static int pr_deduction = 0x7f0e053c;

    public static int pr_delete_payment_msg = 0x7f0e053d;

    public static int pr_delete_payment_title = 0x7f0e053e;

    public static int pr_delete_staff_msg = 0x7f0e053f;

    public static int pr_delete_staff_title = 0x7f0e0540;

    public static int pr_designation = 0x7f0e0541;

    public static int pr_designation_hint = 0x7f0e0542;

    public static int pr_earned = 0x7f0e0543;

    public static int pr_edit_title = 0x7f0e0544;

    public static int pr_empty_hint = 0x7f0e0545;

    public static int pr_empty_title = 0x7f0e0546;

    public static int pr_expense_hint = 0x7f0e0547;

    public static int pr_form_subtitle = 0x7f0e0548;

    public static int pr_half_day = 0x7f0e0549;

    public static int pr_hourly = 0x7f0e054a;

    public static int pr_hours_per_day = 0x7f0e054b;

    public static int pr_inactive = 0x7f0e054c;

    public static int pr_joining_date = 0x7f0e054d;

    public static int pr_load_failed = 0x7f0e054e;

    public static int pr_m_bank = 0x7f0e054f;

    public static int pr_m_cash = 0x7f0e0550;

    public static int pr_m_cheque = 0x7f0e0551;

    public static int pr_m_upi = 0x7f0e0552;

    public static int pr_mark_all_present = 0x7f0e0553;

    public static int pr_method = 0x7f0e0554;

    public static int pr_monthly = 0x7f0e0555;

    public static int pr_name = 0x7f0e0556;

    public static int pr_name_required = 0x7f0e0557;

    public static int pr_net_month = 0x7f0e0558;

    public static int pr_no_payments = 0x7f0e0559;

    public static int pr_none_found = 0x7f0e055a;

    public static int pr_not_joined = 0x7f0e055b;

    public static int pr_note = 0x7f0e055c;

    public static int pr_opening_balance = 0x7f0e055d;

    public static int pr_opening_hint = 0x7f0e055e;

    public static int pr_overtime_hours = 0x7f0e055f;

    public static int pr_overtime_rate = 0x7f0e0560;

    public static int pr_paid = 0x7f0e0561;

    public static int pr_paid_from = 0x7f0e0562;

    public static int pr_paid_leave = 0x7f0e0563;

    public static int pr_pay_basis = 0x7f0e0564;

    public static int pr_pay_salary = 0x7f0e0565;

    public static int pr_payments = 0x7f0e0566;

    public static int pr_per_day = 0x7f0e0567;

    public static int pr_per_hour = 0x7f0e0568;

    public static int pr_per_month = 0x7f0e0569;

    public static int pr_present = 0x7f0e056a;

    public static int pr_salary_amount = 0x7f0e056b;

    public static int pr_salary_type = 0x7f0e056c;

    public static int pr_settled = 0x7f0e056d;

    public static int pr_short_absent = 0x7f0e056e;

    public static int pr_short_half_day = 0x7f0e056f;

    public static int pr_short_paid_leave = 0x7f0e0570;

    public static int pr_short_present = 0x7f0e0571;

    public static int pr_short_week_off = 0x7f0e0572;

    public static int pr_show_all = 0x7f0e0573;

    public static int pr_show_inactive = 0x7f0e0574;

    public static int pr_show_printers = 0x7f0e0575;

    public static int pr_subtitle = 0x7f0e0576;

    public static int pr_tap_day_hint = 0x7f0e0577;

    public static int pr_title = 0x7f0e0578;

    public static int pr_to_pay = 0x7f0e0579;

    public static int pr_today = 0x7f0e057a;

    public static int pr_total_to_pay = 0x7f0e057b;

    public static int pr_type_advance = 0x7f0e057c;

    public static int pr_type_bonus = 0x7f0e057d;

    public static int pr_type_deduction = 0x7f0e057e;

    public static int pr_type_salary = 0x7f0e057f;

    public static int pr_unmarked = 0x7f0e0580;

    public static int pr_week_off = 0x7f0e0581;

    public static int pr_weekly_off = 0x7f0e0582;

    public static int pref_due_reminders = 0x7f0e0583;

    public static int pref_due_reminders_sub = 0x7f0e0584;

    public static int pref_payment_alerts = 0x7f0e0585;

    public static int pref_payment_alerts_sub = 0x7f0e0586;

    public static int pref_stock_alerts = 0x7f0e0587;

    public static int pref_stock_alerts_sub = 0x7f0e0588;

    public static int preview_label = 0x7f0e0589;

    public static int preview_note = 0x7f0e058a;

    public static int preview_pdf = 0x7f0e058b;

    public static int price_label = 0x7f0e058c;

    public static int price_required = 0x7f0e058d;

    public static int print_bill = 0x7f0e058e;

    public static int print_failed = 0x7f0e058f;

    public static int print_to_thermal = 0x7f0e0590;

    public static int print_to_thermal_sub = 0x7f0e0591;

    public static int printer_screen_sub = 0x7f0e0592;

    public static int printer_settings = 0x7f0e0593;

    public static int printer_sub = 0x7f0e0594;

    public static int printing = 0x7f0e0595;

    public static int privacy_policy = 0x7f0e0596;

    public static int privacy_sub = 0x7f0e0597;

    public static int product_form_subtitle = 0x7f0e0598;

    public static int product_list = 0x7f0e0599;

    public static int product_name = 0x7f0e059a;

    public static int product_photo = 0x7f0e059b;

    public static int product_saved = 0x7f0e059c;

    public static int prof_email_invalid = 0x7f0e059d;

    public static int prof_save = 0x7f0e059e;

    public static int profile_saved = 0x7f0e059f;

    public static int project_id = 0x7f0e05a0;

    public static int purchase_bills = 0x7f0e05a1;

    public static int purchase_no = 0x7f0e05a2;

    public static int purchase_not_found = 0x7f0e05a3;

    public static int purchase_notes_hint = 0x7f0e05a4;

    public static int purchase_prefix = 0x7f0e05a5;

    public static int purchase_price = 0x7f0e05a6;

    public static int purchase_register = 0x7f0e05a7;

    public static int purchase_register_sub = 0x7f0e05a8;

    public static int purchase_return = 0x7f0e05a9;

    public static int purchase_saved = 0x7f0e05aa;

    public static int purchase_saved_sub = 0x7f0e05ab;

    public static int purchase_search_hint = 0x7f0e05ac;

    public static int purchase_subtitle = 0x7f0e05ad;

    public static int purchase_title = 0x7f0e05ae;

    public static int push_ask_body = 0x7f0e05af;

    public static int push_ask_no = 0x7f0e05b0;

    public static int push_ask_title = 0x7f0e05b1;

    public static int push_ask_yes = 0x7f0e05b2;

    public static int push_ch_daily = 0x7f0e05b3;

    public static int push_ch_general = 0x7f0e05b4;

    public static int push_ch_orders = 0x7f0e05b5;

    public static int push_ch_plan = 0x7f0e05b6;

    public static int qa_customers = 0x7f0e05b7;

    public static int qa_due_book = 0x7f0e05b8;

    public static int qa_expenses = 0x7f0e05b9;

    public static int qa_gst_invoice = 0x7f0e05ba;

    public static int qa_gst_reports = 0x7f0e05bb;

    public static int qa_inventory = 0x7f0e05bc;

    public static int qa_payment_qr = 0x7f0e05bd;

    public static int qa_products = 0x7f0e05be;

    public static int qa_purchase = 0x7f0e05bf;

    public static int qa_quotation = 0x7f0e05c0;

    public static int qa_reports = 0x7f0e05c1;

    public static int qa_suppliers = 0x7f0e05c2;

    public static int qp_cancel = 0x7f0e05c3;

    public static int qp_cancel_doc = 0x7f0e05c4;

    public static int qp_cancel_doc_text = 0x7f0e05c5;

    public static int qp_cancel_text = 0x7f0e05c6;

    public static int qp_convert = 0x7f0e05c7;

    public static int qp_convert_purchase = 0x7f0e05c8;

    public static int qp_del_text = 0x7f0e05c9;

    public static int qr_amount = 0x7f0e05ca;

    public static int qr_amount_hint = 0x7f0e05cb;

    public static int qr_amount_optional = 0x7f0e05cc;

    public static int qr_any_amount = 0x7f0e05cd;

    public static int qr_fixed_amount = 0x7f0e05ce;

    public static int qr_note_optional = 0x7f0e05cf;

    public static int qty_required = 0x7f0e05d0;

    public static int qty_short = 0x7f0e05d1;

    public static int qty_sold = 0x7f0e05d2;

    public static int qty_x_price = 0x7f0e05d3;

    public static int quantity = 0x7f0e05d4;

    public static int quotation_no = 0x7f0e05d5;

    public static int quotation_not_found = 0x7f0e05d6;

    public static int quotation_prefix = 0x7f0e05d7;

    public static int quotation_saved = 0x7f0e05d8;

    public static int quotation_subtitle = 0x7f0e05d9;

    public static int quotation_title = 0x7f0e05da;

    public static int quote_search_hint = 0x7f0e05db;

    public static int quotes_count = 0x7f0e05dc;

    public static int rate_per_unit = 0x7f0e05df;

    public static int rate_required = 0x7f0e05e0;

    public static int rate_type = 0x7f0e05e1;

    public static int rb_all_time = 0x7f0e05e2;

    public static int rb_cancelled_note = 0x7f0e05e3;

    public static int rb_cancelled_on = 0x7f0e05e4;

    public static int rb_confirm_msg = 0x7f0e05e5;

    public static int rb_confirm_short = 0x7f0e05e6;

    public static int rb_confirm_title = 0x7f0e05e7;

    public static int rb_days = 0x7f0e05e8;

    public static int rb_deleted_note = 0x7f0e05e9;

    public static int rb_deleted_on = 0x7f0e05ea;

    public static int rb_empty_cancelled = 0x7f0e05eb;

    public static int rb_empty_deleted = 0x7f0e05ec;

    public static int rb_paid = 0x7f0e05ed;

    public static int rb_restore = 0x7f0e05ee;

    public static int rb_short_badge = 0x7f0e05ef;

    public static int rb_subtitle = 0x7f0e05f0;

    public static int rb_t_challan = 0x7f0e05f1;

    public static int rb_t_estimate = 0x7f0e05f2;

    public static int rb_t_other = 0x7f0e05f3;

    public static int rb_t_proforma = 0x7f0e05f4;

    public static int rb_t_purchase_bill = 0x7f0e05f5;

    public static int rb_t_purchase_order = 0x7f0e05f6;

    public static int rb_t_purchase_return = 0x7f0e05f7;

    public static int rb_t_sale_invoice = 0x7f0e05f8;

    public static int rb_t_sale_order = 0x7f0e05f9;

    public static int rb_t_sale_return = 0x7f0e05fa;

    public static int rb_tab_cancelled = 0x7f0e05fb;

    public static int rb_tab_deleted = 0x7f0e05fc;

    public static int rb_title = 0x7f0e05fd;

    public static int rb_year = 0x7f0e05fe;

    public static int receive_payment = 0x7f0e05ff;

    public static int receive_payment_btn = 0x7f0e0600;

    public static int receive_payment_short = 0x7f0e0601;

    public static int recent_activity = 0x7f0e0602;

    public static int recent_gst_reports = 0x7f0e0603;

    public static int reduce_money = 0x7f0e0604;

    public static int reference_no = 0x7f0e0605;

    public static int refresh = 0x7f0e0606;

    public static int refund_from_supplier = 0x7f0e0607;

    public static int refund_to_customer = 0x7f0e0608;

    public static int remarks_optional = 0x7f0e0609;

    public static int remember_me = 0x7f0e060a;

    public static int remind = 0x7f0e060b;

    public static int reminder_message = 0x7f0e060c;

    public static int remove = 0x7f0e060d;

    public static int remove_photo = 0x7f0e060e;

    public static int reports_subtitle = 0x7f0e060f;

    public static int reports_tile_sub = 0x7f0e0610;

    public static int resend_code = 0x7f0e0611;

    public static int restore_confirm_text = 0x7f0e0612;

    public static int restore_confirm_title = 0x7f0e0613;

    public static int restore_explain = 0x7f0e0614;

    public static int restore_from_file = 0x7f0e0615;

    public static int restore_now = 0x7f0e0616;

    public static int restore_title = 0x7f0e0617;

    public static int retry = 0x7f0e0618;

    public static int return_bill = 0x7f0e0619;

    public static int return_max = 0x7f0e061a;

    public static int return_pick_title = 0x7f0e061b;

    public static int return_saved = 0x7f0e061c;

    public static int return_to_customer = 0x7f0e061d;

    public static int returns_count_total = 0x7f0e061e;

    public static int returns_sub = 0x7f0e061f;

    public static int returns_title = 0x7f0e0620;

    public static int rf_code = 0x7f0e0621;

    public static int rf_copied = 0x7f0e0622;

    public static int rf_copy = 0x7f0e0623;

    public static int rf_credit = 0x7f0e0624;

    public static int rf_days = 0x7f0e0625;

    public static int rf_how = 0x7f0e0626;

    public static int rf_joined = 0x7f0e0627;

    public static int rf_link = 0x7f0e0628;

    public static int rf_off = 0x7f0e0629;

    public static int rf_paid = 0x7f0e062a;

    public static int rf_share = 0x7f0e062b;

    public static int rf_sub = 0x7f0e062c;

    public static int rf_title = 0x7f0e062d;

    public static int round_off = 0x7f0e062e;

    public static int rp_bills_n = 0x7f0e062f;

    public static int rp_no_bill = 0x7f0e0630;

    public static int rp_no_party = 0x7f0e0631;

    public static int rp_pick_customer = 0x7f0e0632;

    public static int rp_pick_invoice = 0x7f0e0633;

    public static int rp_pick_purchase = 0x7f0e0634;

    public static int rp_pick_supplier = 0x7f0e0635;

    public static int rp_search_party = 0x7f0e0636;

    public static int rpay_advance = 0x7f0e0637;

    public static int rpay_amount = 0x7f0e0638;

    public static int rpay_bank_transfer = 0x7f0e0639;

    public static int rpay_bills_hint = 0x7f0e063a;

    public static int rpay_bills_in = 0x7f0e063b;

    public static int rpay_bills_out = 0x7f0e063c;

    public static int rpay_cheque = 0x7f0e063d;

    public static int rpay_customer = 0x7f0e063e;

    public static int rpay_date = 0x7f0e063f;

    public static int rpay_discount_in = 0x7f0e0640;

    public static int rpay_discount_out = 0x7f0e0641;

    public static int rpay_due_now = 0x7f0e0642;

    public static int rpay_mode = 0x7f0e0643;

    public static int rpay_need_amount = 0x7f0e0644;

    public static int rpay_netbanking = 0x7f0e0645;

    public static int rpay_new_balance = 0x7f0e0646;

    public static int rpay_no_bills = 0x7f0e0647;

    public static int rpay_none_ticked = 0x7f0e0648;

    public static int rpay_note = 0x7f0e0649;

    public static int rpay_party = 0x7f0e064a;

    public static int rpay_sub_in = 0x7f0e064b;

    public static int rpay_sub_out = 0x7f0e064c;

    public static int rpay_supplier = 0x7f0e064d;

    public static int rpay_title_in = 0x7f0e064e;

    public static int rpay_title_out = 0x7f0e064f;

    public static int rupee_sign = 0x7f0e0650;

    public static int sales_overview = 0x7f0e0651;

    public static int sales_register = 0x7f0e0652;

    public static int sales_register_sub = 0x7f0e0653;

    public static int sales_return = 0x7f0e0654;

    public static int same_as_phone = 0x7f0e0655;

    public static int save = 0x7f0e0656;

    public static int save_add_another = 0x7f0e0657;

    public static int save_and_new = 0x7f0e0658;

    public static int save_anyway = 0x7f0e0659;

    public static int save_bill = 0x7f0e065a;

    public static int save_changes = 0x7f0e065b;

    public static int save_create_invoice = 0x7f0e065c;

    public static int save_credit_note = 0x7f0e065d;

    public static int save_customer = 0x7f0e065e;

    public static int save_debit_note = 0x7f0e065f;

    public static int save_draft = 0x7f0e0660;

    public static int save_expense = 0x7f0e0661;

    public static int save_payment = 0x7f0e0662;

    public static int save_payment_setup = 0x7f0e0663;

    public static int save_product = 0x7f0e0664;

    public static int save_profile = 0x7f0e0665;

    public static int save_purchase = 0x7f0e0666;

    public static int save_quotation = 0x7f0e0667;

    public static int save_return = 0x7f0e0668;

    public static int save_settings = 0x7f0e0669;

    public static int save_supplier = 0x7f0e066a;

    public static int saved_demo = 0x7f0e066b;

    public static int saved_printer = 0x7f0e066c;

    public static int scan_failed = 0x7f0e066d;

    public static int scan_no_match = 0x7f0e066e;

    public static int scan_to_pay = 0x7f0e066f;

    public static int search_customer_hint = 0x7f0e0670;

    public static int search_product_hint = 0x7f0e0671;

    public static int search_supplier = 0x7f0e0672;

    public static int section_codes = 0x7f0e0673;

    public static int section_pricing = 0x7f0e0674;

    public static int section_stock = 0x7f0e0675;

    public static int secure_login = 0x7f0e0676;

    public static int secure_login_sub = 0x7f0e0677;

    public static int select = 0x7f0e0678;

    public static int select_customer = 0x7f0e0679;

    public static int select_customer_first = 0x7f0e067a;

    public static int select_product = 0x7f0e067b;

    public static int select_supplier = 0x7f0e067c;

    public static int select_supplier_first = 0x7f0e067d;

    public static int selling_price = 0x7f0e067f;

    public static int send_code = 0x7f0e0680;

    public static int send_reminder = 0x7f0e0681;

    public static int settings_saved = 0x7f0e0682;

    public static int setup_upi_button = 0x7f0e0683;

    public static int setup_upi_message = 0x7f0e0684;

    public static int setup_upi_title = 0x7f0e0685;

    public static int sgst_row = 0x7f0e0686;

    public static int share_backup = 0x7f0e0687;

    public static int share_excel = 0x7f0e0688;

    public static int share_failed = 0x7f0e0689;

    public static int share_ledger = 0x7f0e068a;

    public static int share_ledger_text = 0x7f0e068b;

    public static int share_pdf = 0x7f0e068c;

    public static int share_qr = 0x7f0e068d;

    public static int share_whatsapp = 0x7f0e068e;

    public static int shipping_address = 0x7f0e068f;

    public static int shop_logo = 0x7f0e0690;

    public static int shop_name = 0x7f0e0691;

    public static int shop_name_required = 0x7f0e0692;

    public static int show_more_n = 0x7f0e0693;

    public static int signature_image = 0x7f0e0694;

    public static int sku = 0x7f0e0695;

    public static int sku_hint = 0x7f0e0696;

    public static int sku_label = 0x7f0e0697;

    public static int sku_taken = 0x7f0e0698;

    public static int soon = 0x7f0e069a;

    public static int sort_amount_high = 0x7f0e069b;

    public static int sort_amount_low = 0x7f0e069c;

    public static int sort_due_high = 0x7f0e069d;

    public static int sort_label = 0x7f0e069e;

    public static int sort_name = 0x7f0e069f;

    public static int sort_newest = 0x7f0e06a0;

    public static int sort_opt_newest = 0x7f0e06a1;

    public static int sort_opt_oldest = 0x7f0e06a2;

    public static int sort_price = 0x7f0e06a3;

    public static int sort_stock = 0x7f0e06a4;

    public static int sp_add = 0x7f0e06a5;

    public static int sp_hint = 0x7f0e06a6;

    public static int sp_main = 0x7f0e06a7;

    public static int sp_max = 0x7f0e06a8;

    public static int sp_rule = 0x7f0e06a9;

    public static int sp_title = 0x7f0e06aa;

    public static int split_payment = 0x7f0e06ab;

    public static int st_about = 0x7f0e06ac;

    public static int st_about_hint = 0x7f0e06ad;

    public static int st_accepted = 0x7f0e06ae;

    public static int st_address = 0x7f0e06af;

    public static int st_all = 0x7f0e06b0;

    public static int st_cancelled = 0x7f0e06b1;

    public static int st_chip_count = 0x7f0e06b2;

    public static int st_copy = 0x7f0e06b3;

    public static int st_create_quotation = 0x7f0e06b4;

    public static int st_customer = 0x7f0e06b5;

    public static int st_delete_msg = 0x7f0e06b6;

    public static int st_delete_title = 0x7f0e06b7;

    public static int st_delivered = 0x7f0e06b8;

    public static int st_delivery = 0x7f0e06b9;

    public static int st_delivery_charge = 0x7f0e06ba;

    public static int st_delivery_type = 0x7f0e06bb;

    public static int st_hide_out = 0x7f0e06bc;

    public static int st_hint_no_stock = 0x7f0e06bd;

    public static int st_items = 0x7f0e06be;

    public static int st_items_count = 0x7f0e06bf;

    public static int st_items_shown = 0x7f0e06c0;

    public static int st_items_shown_n = 0x7f0e06c1;

    public static int st_items_total = 0x7f0e06c2;

    public static int st_link_after_save = 0x7f0e06c3;

    public static int st_link_copied = 0x7f0e06c4;

    public static int st_load_failed = 0x7f0e06c5;

    public static int st_min_order = 0x7f0e06c6;

    public static int st_new = 0x7f0e06c7;

    public static int st_no_items = 0x7f0e06c8;

    public static int st_no_orders = 0x7f0e06c9;

    public static int st_no_orders_msg = 0x7f0e06ca;

    public static int st_note = 0x7f0e06cb;

    public static int st_online_order = 0x7f0e06cc;

    public static int st_open = 0x7f0e06cd;

    public static int st_open_quotation = 0x7f0e06ce;

    public static int st_order_not_found = 0x7f0e06cf;

    public static int st_out_of_stock = 0x7f0e06d0;

    public static int st_pickup = 0x7f0e06d1;

    public static int st_save_settings = 0x7f0e06d2;

    public static int st_saved = 0x7f0e06d3;

    public static int st_search_items = 0x7f0e06d4;

    public static int st_share = 0x7f0e06d5;

    public static int st_share_text = 0x7f0e06d6;

    public static int st_slug = 0x7f0e06d7;

    public static int st_slug_hint = 0x7f0e06d8;

    public static int st_slug_invalid = 0x7f0e06d9;

    public static int st_status = 0x7f0e06da;

    public static int st_store_link = 0x7f0e06db;

    public static int st_store_on = 0x7f0e06dc;

    public static int st_store_on_hint = 0x7f0e06dd;

    public static int st_subtitle = 0x7f0e06de;

    public static int st_tab_orders = 0x7f0e06df;

    public static int st_tab_settings = 0x7f0e06e0;

    public static int st_title = 0x7f0e06e1;

    public static int st_total = 0x7f0e06e2;

    public static int st_unsaved = 0x7f0e06e3;

    public static int staff_permissions = 0x7f0e06e4;

    public static int staff_sub = 0x7f0e06e5;

    public static int start_of_ledger = 0x7f0e06e6;

    public static int state = 0x7f0e06e7;

    public static int state_with_code = 0x7f0e06eb;

    public static int statement_btn = 0x7f0e06ec;

    public static int statement_excel = 0x7f0e06ed;

    public static int statement_pdf = 0x7f0e06ee;

    public static int status_clear = 0x7f0e06f0;

    public static int status_completed = 0x7f0e06f1;

    public static int status_converted = 0x7f0e06f2;

    public static int status_draft = 0x7f0e06f3;

    public static int status_due = 0x7f0e06f4;

    public static int status_due_today = 0x7f0e06f5;

    public static int status_expired = 0x7f0e06f6;

    public static int status_label = 0x7f0e06f7;

    public static int status_note = 0x7f0e06f8;

    public static int status_open = 0x7f0e06f9;

    public static int status_overdue = 0x7f0e06fa;

    public static int status_paid = 0x7f0e06fb;

    public static int status_partial = 0x7f0e06fc;

    public static int status_return = 0x7f0e06fd;

    public static int stock_adjusted = 0x7f0e06fe;

    public static int stock_edit_note = 0x7f0e06ff;

    public static int stock_in_note = 0x7f0e0700;

    public static int stock_label = 0x7f0e0701;

    public static int stock_search_hint = 0x7f0e0702;

    public static int stock_subtitle = 0x7f0e0703;

    public static int stock_summary = 0x7f0e0704;

    public static int stock_summary_sub = 0x7f0e0705;

    public static int stock_value = 0x7f0e0706;

    public static int sub_current = 0x7f0e0707;

    public static int sub_days_left = 0x7f0e0708;

    public static int sub_ends = 0x7f0e0709;

    public static int sub_mobile_only_note = 0x7f0e070a;

    public static int sub_note = 0x7f0e070b;

    public static int sub_offers_loading = 0x7f0e070c;

    public static int sub_refresh = 0x7f0e070d;

    public static int sub_renew_web = 0x7f0e070e;

    public static int sub_role_owner = 0x7f0e070f;

    public static int sub_role_staff = 0x7f0e0710;

    public static int sub_signed_in = 0x7f0e0711;

    public static int sub_status_active = 0x7f0e0712;

    public static int sub_status_expired = 0x7f0e0713;

    public static int sub_status_trial = 0x7f0e0714;

    public static int sub_wall_sub = 0x7f0e0715;

    public static int sub_wall_text = 0x7f0e0716;

    public static int sub_wall_title = 0x7f0e0717;

    public static int subscription_sub = 0x7f0e0718;

    public static int subscription_upgrade = 0x7f0e0719;

    public static int subtotal = 0x7f0e071a;

    public static int subtotal_rate_qty = 0x7f0e071b;

    public static int summary_word = 0x7f0e071c;

    public static int supplier_bill_hint = 0x7f0e071d;

    public static int supplier_bill_no = 0x7f0e071e;

    public static int supplier_due = 0x7f0e071f;

    public static int supplier_due_now = 0x7f0e0720;

    public static int supplier_label = 0x7f0e0721;

    public static int supplier_name = 0x7f0e0722;

    public static int supplier_name_required = 0x7f0e0723;

    public static int supplier_payment_question = 0x7f0e0724;

    public static int supplier_state = 0x7f0e0725;

    public static int suppliers_subtitle = 0x7f0e0726;

    public static int sync_explain = 0x7f0e0728;

    public static int sync_in_cloud = 0x7f0e0729;

    public static int sync_last = 0x7f0e072a;

    public static int sync_never = 0x7f0e072b;

    public static int sync_now = 0x7f0e072c;

    public static int sync_offline = 0x7f0e072d;

    public static int sync_pending = 0x7f0e072e;

    public static int sync_pulled = 0x7f0e072f;

    public static int sync_pushed = 0x7f0e0730;

    public static int sync_running = 0x7f0e0731;

    public static int sync_uptodate = 0x7f0e0732;

    public static int tab_3b = 0x7f0e0734;

    public static int tab_b2b = 0x7f0e0735;

    public static int tab_b2c = 0x7f0e0736;

    public static int tab_gstr1 = 0x7f0e0737;

    public static int tab_hsn = 0x7f0e0738;

    public static int tap_to_change_business = 0x7f0e0739;

    public static int tax_invoice = 0x7f0e073a;

    public static int tax_percent = 0x7f0e073b;

    public static int tax_short = 0x7f0e073c;

    public static int taxable_col = 0x7f0e073d;

    public static int taxable_label = 0x7f0e073e;

    public static int taxable_sale = 0x7f0e073f;

    public static int taxable_short = 0x7f0e0740;

    public static int tcs_apply = 0x7f0e0741;

    public static int tcs_on_taxable = 0x7f0e0742;

    public static int tcs_on_total = 0x7f0e0743;

    public static int tds_apply = 0x7f0e0744;

    public static int tds_hint = 0x7f0e0745;

    public static int test_print = 0x7f0e0747;

    public static int test_print_sent = 0x7f0e0748;

    public static int thank_you_line = 0x7f0e0749;

    public static int this_month = 0x7f0e074a;

    public static int this_month_purchase = 0x7f0e074b;

    public static int this_week = 0x7f0e074c;

    public static int this_week_sale = 0x7f0e074d;

    public static int tl_custom = 0x7f0e074e;

    public static int tl_export = 0x7f0e074f;

    public static int tl_from = 0x7f0e0750;

    public static int tl_how = 0x7f0e0751;

    public static int tl_items = 0x7f0e0752;

    public static int tl_last_month = 0x7f0e0753;

    public static int tl_parties = 0x7f0e0754;

    public static int tl_payments = 0x7f0e0755;

    public static int tl_period = 0x7f0e0756;

    public static int tl_pick_one = 0x7f0e0757;

    public static int tl_purchases = 0x7f0e0758;

    public static int tl_returns = 0x7f0e0759;

    public static int tl_sales = 0x7f0e075a;

    public static int tl_subtitle = 0x7f0e075b;

    public static int tl_this_fy = 0x7f0e075c;

    public static int tl_title = 0x7f0e075d;

    public static int tl_to = 0x7f0e075e;

    public static int tl_what = 0x7f0e075f;

    public static int to_collect = 0x7f0e0760;

    public static int to_date = 0x7f0e0761;

    public static int to_pay = 0x7f0e0762;

    public static int to_pay_or_collect = 0x7f0e0763;

    public static int today_label = 0x7f0e0764;

    public static int todays_sale = 0x7f0e0765;

    public static int top_products = 0x7f0e0768;

    public static int total_amount = 0x7f0e0769;

    public static int total_amount_received = 0x7f0e076a;

    public static int total_balance = 0x7f0e076b;

    public static int total_bills = 0x7f0e076c;

    public static int total_customers = 0x7f0e076d;

    public static int total_due = 0x7f0e076e;

    public static int total_edit_hint = 0x7f0e076f;

    public static int total_paid = 0x7f0e0770;

    public static int total_products = 0x7f0e0771;

    public static int total_sale = 0x7f0e0772;

    public static int total_sales = 0x7f0e0773;

    public static int total_suppliers = 0x7f0e0774;

    public static int totals_taxes = 0x7f0e0775;

    public static int transport_charges = 0x7f0e0776;

    public static int tx_add_group = 0x7f0e0777;

    public static int tx_add_rate = 0x7f0e0778;

    public static int tx_add_terms = 0x7f0e0779;

    public static int tx_cess = 0x7f0e077a;

    public static int tx_cess_s = 0x7f0e077b;

    public static int tx_comp = 0x7f0e077c;

    public static int tx_comp_rate = 0x7f0e077d;

    public static int tx_comp_s = 0x7f0e077e;

    public static int tx_cost_calc = 0x7f0e077f;

    public static int tx_cr1 = 0x7f0e0780;

    public static int tx_cr25 = 0x7f0e0781;

    public static int tx_cr5 = 0x7f0e0782;

    public static int tx_cr6 = 0x7f0e0783;

    public static int tx_default_gst = 0x7f0e0784;

    public static int tx_default_gst_s = 0x7f0e0785;

    public static int tx_delete_q = 0x7f0e0786;

    public static int tx_groups_n = 0x7f0e0787;

    public static int tx_gst = 0x7f0e0788;

    public static int tx_gst_s = 0x7f0e0789;

    public static int tx_hsn = 0x7f0e078a;

    public static int tx_hsn_s = 0x7f0e078b;

    public static int tx_name = 0x7f0e078c;

    public static int tx_new_item = 0x7f0e078d;

    public static int tx_no_groups = 0x7f0e078e;

    public static int tx_p_price = 0x7f0e078f;

    public static int tx_parts = 0x7f0e0790;

    public static int tx_pos = 0x7f0e0791;

    public static int tx_pos_s = 0x7f0e0792;

    public static int tx_profit = 0x7f0e0793;

    public static int tx_profit_note = 0x7f0e0794;

    public static int tx_rate_pct = 0x7f0e0795;

    public static int tx_rates_n = 0x7f0e0796;

    public static int tx_rcm = 0x7f0e0797;

    public static int tx_rcm_s = 0x7f0e0798;

    public static int tx_sale_amount = 0x7f0e0799;

    public static int tx_save_new = 0x7f0e079a;

    public static int tx_sec_gst = 0x7f0e079b;

    public static int tx_sub = 0x7f0e079c;

    public static int tx_tax_payable = 0x7f0e079d;

    public static int tx_tcs = 0x7f0e079e;

    public static int tx_tcs_s = 0x7f0e079f;

    public static int tx_tds = 0x7f0e07a0;

    public static int tx_tds_s = 0x7f0e07a1;

    public static int tx_terms_conditions = 0x7f0e07a2;

    public static int tx_title = 0x7f0e07a3;

    public static int tx_total_cost = 0x7f0e07a4;

    public static int tx_view_profit = 0x7f0e07a5;

    public static int unavailable = 0x7f0e07a6;

    public static int unit = 0x7f0e07a7;

    public static int unregistered = 0x7f0e07a8;

    public static int upd_body = 0x7f0e07a9;

    public static int upd_body_force = 0x7f0e07aa;

    public static int upd_later = 0x7f0e07ab;

    public static int upd_now = 0x7f0e07ac;

    public static int upd_title = 0x7f0e07ad;

    public static int upd_title_force = 0x7f0e07ae;

    public static int upd_version = 0x7f0e07af;

    public static int upd_whats_new = 0x7f0e07b0;

    public static int upgrade_sub = 0x7f0e07b1;

    public static int upgrade_to_pro = 0x7f0e07b2;

    public static int upi_details = 0x7f0e07b3;

    public static int upi_display_name = 0x7f0e07b4;

    public static int upi_id_copied = 0x7f0e07b5;

    public static int upi_id_field = 0x7f0e07b6;

    public static int upi_id_invalid = 0x7f0e07b7;

    public static int upi_id_label = 0x7f0e07b8;

    public static int upi_name_note = 0x7f0e07b9;

    public static int valid_till = 0x7f0e07ba;

    public static int valid_till_label = 0x7f0e07bb;

    public static int valid_till_short = 0x7f0e07bc;

    public static int value_of_items = 0x7f0e07bd;

    public static int verify_login = 0x7f0e07be;

    public static int view_all = 0x7f0e07bf;

    public static int view_invoice = 0x7f0e07c0;

    public static int view_plans = 0x7f0e07c1;

    public static int view_stock = 0x7f0e07c2;

    public static int vs_prev_month = 0x7f0e07c3;

    public static int vs_prev_week = 0x7f0e07c4;

    public static int vs_prev_year = 0x7f0e07c5;

    public static int vs_yesterday = 0x7f0e07c6;

    public static int w_biz_create_logout = 0x7f0e07c7;

    public static int w_biz_create_name_placeholder = 0x7f0e07c8;

    public static int w_biz_create_state_select = 0x7f0e07c9;

    public static int w_biz_type_manufacturer = 0x7f0e07ca;

    public static int w_biz_type_other = 0x7f0e07cb;

    public static int w_biz_type_restaurant = 0x7f0e07cc;

    public static int w_biz_type_retail = 0x7f0e07cd;

    public static int w_biz_type_service = 0x7f0e07ce;

    public static int w_biz_type_wholesale = 0x7f0e07cf;

    public static int w_ob_business_name = 0x7f0e07d0;

    public static int w_ob_email = 0x7f0e07d1;

    public static int w_ob_email_hint = 0x7f0e07d2;

    public static int w_ob_gstin = 0x7f0e07d3;

    public static int w_ob_gstin_hint = 0x7f0e07d4;

    public static int w_ob_later = 0x7f0e07d5;

    public static int w_ob_mobile = 0x7f0e07d6;

    public static int w_ob_optional = 0x7f0e07d7;

    public static int w_ob_owner_name = 0x7f0e07d8;

    public static int w_ob_owner_placeholder = 0x7f0e07d9;

    public static int w_ob_recommended = 0x7f0e07da;

    public static int w_ob_state = 0x7f0e07db;

    public static int w_ob_step_bill = 0x7f0e07dc;

    public static int w_ob_step_business = 0x7f0e07dd;

    public static int w_ob_step_login = 0x7f0e07de;

    public static int w_ob_sub = 0x7f0e07df;

    public static int w_ob_submit = 0x7f0e07e0;

    public static int w_ob_title = 0x7f0e07e1;

    public static int w_ob_type = 0x7f0e07e2;

    public static int w_profile_incomplete_btn = 0x7f0e07e3;

    public static int w_profile_incomplete_text = 0x7f0e07e4;

    public static int w_profile_incomplete_title = 0x7f0e07e5;

    public static int whatsapp = 0x7f0e07e7;

    public static int whatsapp_caption = 0x7f0e07e8;

    public static int whatsapp_not_installed = 0x7f0e07e9;

    public static int wholesale_price = 0x7f0e07ea;

    public static int with_due_n = 0x7f0e07eb;

    public static int with_tax = 0x7f0e07ec;

    public static int without_tax = 0x7f0e07ed;

    public static int wp_offline = 0x7f0e07ee;

    public static int wr_empty = 0x7f0e07ef;

    public static int wr_g_accounts = 0x7f0e07f0;

    public static int wr_g_gst = 0x7f0e07f1;

    public static int wr_g_items = 0x7f0e07f2;

    public static int wr_g_more = 0x7f0e07f3;

    public static int wr_g_sales = 0x7f0e07f4;

    public static int wr_share_excel = 0x7f0e07f5;

    public static int wr_subtitle = 0x7f0e07f6;

    public static int wr_title = 0x7f0e07f7;

    public static int ws_a4 = 0x7f0e07f8;

    public static int ws_a5 = 0x7f0e07f9;

    public static int ws_account = 0x7f0e07fa;

    public static int ws_account_err = 0x7f0e07fb;

    public static int ws_account_note = 0x7f0e07fc;

    public static int ws_account_sub = 0x7f0e07fd;

    public static int ws_audit = 0x7f0e07fe;

    public static int ws_audit_s = 0x7f0e07ff;

    public static int ws_ba_off = 0x7f0e0800;

    public static int ws_ba_sms = 0x7f0e0801;

    public static int ws_ba_sms_bill = 0x7f0e0802;

    public static int ws_ba_sms_promo = 0x7f0e0803;

    public static int ws_ba_wa = 0x7f0e0804;

    public static int ws_ba_wa_bill = 0x7f0e0805;

    public static int ws_ba_wa_thanks = 0x7f0e0806;

    public static int ws_barcode = 0x7f0e0807;

    public static int ws_block_items = 0x7f0e0808;

    public static int ws_block_items_s = 0x7f0e0809;

    public static int ws_block_parties = 0x7f0e080a;

    public static int ws_block_parties_s = 0x7f0e080b;

    public static int ws_cash_sale = 0x7f0e080c;

    public static int ws_cash_sale_s = 0x7f0e080d;

    public static int ws_ch_sms = 0x7f0e080e;

    public static int ws_ch_sub = 0x7f0e080f;

    public static int ws_ch_wa = 0x7f0e0810;

    public static int ws_credits_n = 0x7f0e0811;

    public static int ws_decimals = 0x7f0e0812;

    public static int ws_due_date = 0x7f0e0813;

    public static int ws_email = 0x7f0e0814;

    public static int ws_eway_field = 0x7f0e0815;

    public static int ws_free_qty = 0x7f0e0816;

    public static int ws_fy = 0x7f0e0817;

    public static int ws_fy_apr = 0x7f0e0818;

    public static int ws_fy_jan = 0x7f0e0819;

    public static int ws_fy_jul = 0x7f0e081a;

    public static int ws_fy_oct = 0x7f0e081b;

    public static int ws_general = 0x7f0e081c;

    public static int ws_general_sub = 0x7f0e081d;

    public static int ws_group_settings = 0x7f0e081e;

    public static int ws_in2 = 0x7f0e081f;

    public static int ws_in3 = 0x7f0e0820;

    public static int ws_in4 = 0x7f0e0821;

    public static int ws_invoice = 0x7f0e0822;

    public static int ws_invoice_sub = 0x7f0e0823;

    public static int ws_item_category = 0x7f0e0824;

    public static int ws_item_desc = 0x7f0e0825;

    public static int ws_item_disc = 0x7f0e0826;

    public static int ws_item_tax = 0x7f0e0827;

    public static int ws_item_type = 0x7f0e0828;

    public static int ws_item_unit = 0x7f0e0829;

    public static int ws_lock_past = 0x7f0e082a;

    public static int ws_lock_past_s = 0x7f0e082b;

    public static int ws_low_stock_default = 0x7f0e082c;

    public static int ws_mode_regular = 0x7f0e082d;

    public static int ws_mode_thermal = 0x7f0e082e;

    public static int ws_mrp = 0x7f0e082f;

    public static int ws_n_digits = 0x7f0e0830;

    public static int ws_p_address = 0x7f0e0831;

    public static int ws_p_alt_unit = 0x7f0e0832;

    public static int ws_p_balance = 0x7f0e0833;

    public static int ws_p_bank = 0x7f0e0834;

    public static int ws_p_code = 0x7f0e0835;

    public static int ws_p_desc = 0x7f0e0836;

    public static int ws_p_disc = 0x7f0e0837;

    public static int ws_p_email = 0x7f0e0838;

    public static int ws_p_eway = 0x7f0e0839;

    public static int ws_p_gstin = 0x7f0e083a;

    public static int ws_p_hsn = 0x7f0e083b;

    public static int ws_p_logo = 0x7f0e083c;

    public static int ws_p_mrp_disc = 0x7f0e083d;

    public static int ws_p_name = 0x7f0e083e;

    public static int ws_p_pan = 0x7f0e083f;

    public static int ws_p_party_bal = 0x7f0e0840;

    public static int ws_p_pay_mode = 0x7f0e0841;

    public static int ws_p_phone = 0x7f0e0842;

    public static int ws_p_po = 0x7f0e0843;

    public static int ws_p_qr = 0x7f0e0844;

    public static int ws_p_received = 0x7f0e0845;

    public static int ws_p_sign = 0x7f0e0846;

    public static int ws_p_sno = 0x7f0e0847;

    public static int ws_p_state = 0x7f0e0848;

    public static int ws_p_tax = 0x7f0e0849;

    public static int ws_p_tax_summary = 0x7f0e084a;

    public static int ws_p_terms = 0x7f0e084b;

    public static int ws_p_time = 0x7f0e084c;

    public static int ws_p_total_qty = 0x7f0e084d;

    public static int ws_p_unit = 0x7f0e084e;

    public static int ws_p_vehicle = 0x7f0e084f;

    public static int ws_p_words = 0x7f0e0850;

    public static int ws_paper = 0x7f0e0851;

    public static int ws_prefixes_sub = 0x7f0e0852;

    public static int ws_price_history = 0x7f0e0853;

    public static int ws_price_history_s = 0x7f0e0854;

    public static int ws_print_mode = 0x7f0e0855;

    public static int ws_px_estimate = 0x7f0e0856;

    public static int ws_px_expense = 0x7f0e0857;

    public static int ws_px_pay_in = 0x7f0e0858;

    public static int ws_px_pay_out = 0x7f0e0859;

    public static int ws_px_purchase = 0x7f0e085a;

    public static int ws_px_purchase_return = 0x7f0e085b;

    public static int ws_px_sale = 0x7f0e085c;

    public static int ws_px_sale_return = 0x7f0e085d;

    public static int ws_r_before = 0x7f0e085e;

    public static int ws_r_billing = 0x7f0e085f;

    public static int ws_r_billing_s = 0x7f0e0860;

    public static int ws_r_on_due = 0x7f0e0861;

    public static int ws_r_wa_pay = 0x7f0e0862;

    public static int ws_r_wa_pay_s = 0x7f0e0863;

    public static int ws_r_you_email = 0x7f0e0864;

    public static int ws_r_you_low = 0x7f0e0865;

    public static int ws_r_you_out = 0x7f0e0866;

    public static int ws_r_you_pur_before = 0x7f0e0867;

    public static int ws_r_you_pur_due = 0x7f0e0868;

    public static int ws_r_you_sale_before = 0x7f0e0869;

    public static int ws_r_you_sale_due = 0x7f0e086a;

    public static int ws_r_you_sales = 0x7f0e086b;

    public static int ws_reminders = 0x7f0e086c;

    public static int ws_reminders_sub = 0x7f0e086d;

    public static int ws_round_down = 0x7f0e086e;

    public static int ws_round_mode = 0x7f0e086f;

    public static int ws_round_nearest = 0x7f0e0870;

    public static int ws_round_off = 0x7f0e0871;

    public static int ws_round_to = 0x7f0e0872;

    public static int ws_round_up = 0x7f0e0873;

    public static int ws_rs1 = 0x7f0e0874;

    public static int ws_rs10 = 0x7f0e0875;

    public static int ws_rs5 = 0x7f0e0876;

    public static int ws_save = 0x7f0e0877;

    public static int ws_saved = 0x7f0e0878;

    public static int ws_sec_accounting = 0x7f0e0879;

    public static int ws_sec_application = 0x7f0e087a;

    public static int ws_sec_billing_extra = 0x7f0e087b;

    public static int ws_sec_business_on_bill = 0x7f0e087c;

    public static int ws_sec_channels = 0x7f0e087d;

    public static int ws_sec_columns = 0x7f0e087e;

    public static int ws_sec_invoice_details = 0x7f0e087f;

    public static int ws_sec_items = 0x7f0e0880;

    public static int ws_sec_phone = 0x7f0e0881;

    public static int ws_sec_prefixes = 0x7f0e0882;

    public static int ws_sec_theme = 0x7f0e0883;

    public static int ws_sec_thermal = 0x7f0e0884;

    public static int ws_sec_to_party = 0x7f0e0885;

    public static int ws_sec_to_you = 0x7f0e0886;

    public static int ws_sec_totals = 0x7f0e0887;

    public static int ws_sec_transactions = 0x7f0e0888;

    public static int ws_show_cost = 0x7f0e0889;

    public static int ws_show_cost_s = 0x7f0e088a;

    public static int ws_show_gstin = 0x7f0e088b;

    public static int ws_show_profit = 0x7f0e088c;

    public static int ws_stock_allow = 0x7f0e088d;

    public static int ws_stock_block = 0x7f0e088e;

    public static int ws_stock_maint = 0x7f0e088f;

    public static int ws_stock_mode = 0x7f0e0890;

    public static int ws_stock_warn = 0x7f0e0891;

    public static int ws_t_bold = 0x7f0e0892;

    public static int ws_t_cut = 0x7f0e0893;

    public static int ws_t_drawer = 0x7f0e0894;

    public static int ws_terms_text = 0x7f0e0895;

    public static int ws_th_advanced = 0x7f0e0896;

    public static int ws_th_brand = 0x7f0e0897;

    public static int ws_th_ledger = 0x7f0e0898;

    public static int ws_th_stylish = 0x7f0e0899;

    public static int ws_th_tally = 0x7f0e089a;

    public static int ws_theme = 0x7f0e089b;

    public static int ws_thermal_copies = 0x7f0e089c;

    public static int ws_thermal_extra = 0x7f0e089d;

    public static int ws_thermal_size = 0x7f0e089e;

    public static int ws_thermal_theme = 0x7f0e089f;

    public static int ws_tt_boxed = 0x7f0e08a0;

    public static int ws_tt_classic = 0x7f0e08a1;

    public static int ws_tt_compact = 0x7f0e08a2;

    public static int ws_tt_receipt = 0x7f0e08a3;

    public static int ws_unsaved = 0x7f0e08a4;

    public static int ws_wholesale = 0x7f0e08a5;
  }

  public static final class style {
    private style() {}

    public static int Theme_EvtaNo = 0x7f0f0012;

    public static int Theme_EvtaNo_Splash = 0x7f0f0013;
  }

  public static final class xml {
    private xml() {}

    public static int data_extraction_rules = 0x7f110000;

    public static int file_paths = 0x7f110001;
  }
}
