/*
 * Wires the app's object graph for Hilt. A root singleton component is built from an
 * ApplicationContextModule, and it has child components for retained activity scope, activities,
 * fragments, views, view models and services, each holding references to its ancestors. Every
 * singleton sits behind a DoubleCheck-wrapped SwitchingProvider that builds it on the first get
 * and returns the cached object afterwards, while view model providers are unwrapped, so each get
 * constructs a new view model. Providers read sibling providers only inside get, so the initialize
 * methods merely assign fields and nothing is constructed until a consumer asks. AuthRepository
 * sits behind a DelegateFactory, and BooksWriter, BooksSync and ToolsRepository receive that
 * provider object rather than an instance.
 */
package com.evtano.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.evtano.app.data.auth.AuthRepository;
import com.evtano.app.data.books.BooksSync;
import com.evtano.app.data.books.BooksWriter;
import com.evtano.app.data.local.EvtaNoDatabase;
import com.evtano.app.data.local.dao.BusinessDao;
import com.evtano.app.data.local.dao.CustomerDao;
import com.evtano.app.data.local.dao.ExpenseDao;
import com.evtano.app.data.local.dao.InvoiceDao;
import com.evtano.app.data.local.dao.PaymentDao;
import com.evtano.app.data.local.dao.ProductDao;
import com.evtano.app.data.local.dao.PurchaseDao;
import com.evtano.app.data.local.dao.QuotationDao;
import com.evtano.app.data.local.dao.ReturnDao;
import com.evtano.app.data.remote.BillKoroApi;
import com.evtano.app.data.repository.BillsRepository;
import com.evtano.app.data.repository.BusinessRepository;
import com.evtano.app.data.repository.DashboardRepository;
import com.evtano.app.data.repository.DueRepository;
import com.evtano.app.data.repository.ExpenseRepository;
import com.evtano.app.data.repository.FeedRepository;
import com.evtano.app.data.repository.GstRepository;
import com.evtano.app.data.repository.InvoiceRepository;
import com.evtano.app.data.repository.MoneyRepository;
import com.evtano.app.data.repository.PurchaseRepository;
import com.evtano.app.data.repository.QuotationRepository;
import com.evtano.app.data.repository.ReportsRepository;
import com.evtano.app.data.repository.ReturnRepository;
import com.evtano.app.data.repository.SaleRepository;
import com.evtano.app.data.repository.StockRepository;
import com.evtano.app.data.tools.ToolsRepository;
import com.evtano.app.di.DatabaseModule_ProvideBusinessDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvideCustomerDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvideDatabaseFactory;
import com.evtano.app.di.DatabaseModule_ProvideExpenseDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvideInvoiceDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvidePaymentDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvideProductDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvidePurchaseDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvideQuotationDaoFactory;
import com.evtano.app.di.DatabaseModule_ProvideReturnDaoFactory;
import com.evtano.app.ui.components.ProfileBarViewModel;
import com.evtano.app.ui.components.ProfileBarViewModel_HiltModules;
import com.evtano.app.ui.components.ProfileBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.components.ProfileBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.components.UpdateViewModel;
import com.evtano.app.ui.components.UpdateViewModel_HiltModules;
import com.evtano.app.ui.components.UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.components.UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.navigation.SessionViewModel;
import com.evtano.app.ui.navigation.SessionViewModel_HiltModules;
import com.evtano.app.ui.navigation.SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.navigation.SessionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.auth.LoginViewModel;
import com.evtano.app.ui.screens.auth.LoginViewModel_HiltModules;
import com.evtano.app.ui.screens.auth.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.auth.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.bills.BillsViewModel;
import com.evtano.app.ui.screens.bills.BillsViewModel_HiltModules;
import com.evtano.app.ui.screens.bills.BillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.bills.BillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.due.CustomerLedgerViewModel;
import com.evtano.app.ui.screens.due.CustomerLedgerViewModel_HiltModules;
import com.evtano.app.ui.screens.due.CustomerLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.due.CustomerLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.due.DueBookViewModel;
import com.evtano.app.ui.screens.due.DueBookViewModel_HiltModules;
import com.evtano.app.ui.screens.due.DueBookViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.due.DueBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.expenses.ExpensesViewModel;
import com.evtano.app.ui.screens.expenses.ExpensesViewModel_HiltModules;
import com.evtano.app.ui.screens.expenses.ExpensesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.expenses.ExpensesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.gst.GstReportsViewModel;
import com.evtano.app.ui.screens.gst.GstReportsViewModel_HiltModules;
import com.evtano.app.ui.screens.gst.GstReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.gst.GstReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.home.HomeViewModel;
import com.evtano.app.ui.screens.home.HomeViewModel_HiltModules;
import com.evtano.app.ui.screens.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel;
import com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.money.CashBankViewModel;
import com.evtano.app.ui.screens.money.CashBankViewModel_HiltModules;
import com.evtano.app.ui.screens.money.CashBankViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.money.CashBankViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.money.PaymentsViewModel;
import com.evtano.app.ui.screens.money.PaymentsViewModel_HiltModules;
import com.evtano.app.ui.screens.money.PaymentsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.money.PaymentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.money.RecordPaymentViewModel;
import com.evtano.app.ui.screens.money.RecordPaymentViewModel_HiltModules;
import com.evtano.app.ui.screens.money.RecordPaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.money.RecordPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.more.HelpViewModel;
import com.evtano.app.ui.screens.more.HelpViewModel_HiltModules;
import com.evtano.app.ui.screens.more.HelpViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.more.HelpViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.more.MoreViewModel;
import com.evtano.app.ui.screens.more.MoreViewModel_HiltModules;
import com.evtano.app.ui.screens.more.MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.more.MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.notifications.NotificationsViewModel;
import com.evtano.app.ui.screens.notifications.NotificationsViewModel_HiltModules;
import com.evtano.app.ui.screens.notifications.NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.notifications.NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.onboarding.CreateShopViewModel;
import com.evtano.app.ui.screens.onboarding.CreateShopViewModel_HiltModules;
import com.evtano.app.ui.screens.onboarding.CreateShopViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.onboarding.CreateShopViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.parties.PartiesViewModel;
import com.evtano.app.ui.screens.parties.PartiesViewModel_HiltModules;
import com.evtano.app.ui.screens.parties.PartiesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.parties.PartiesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.parties.PartyDetailViewModel;
import com.evtano.app.ui.screens.parties.PartyDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.parties.PartyDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.parties.PartyDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel;
import com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel_HiltModules;
import com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.preview.DocumentPreviewViewModel;
import com.evtano.app.ui.screens.preview.DocumentPreviewViewModel_HiltModules;
import com.evtano.app.ui.screens.preview.DocumentPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.preview.DocumentPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.purchase.NewPurchaseViewModel;
import com.evtano.app.ui.screens.purchase.NewPurchaseViewModel_HiltModules;
import com.evtano.app.ui.screens.purchase.NewPurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.purchase.NewPurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.purchase.PurchaseDetailViewModel;
import com.evtano.app.ui.screens.purchase.PurchaseDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.purchase.PurchaseDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.purchase.PurchaseDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.purchase.PurchaseViewModel;
import com.evtano.app.ui.screens.purchase.PurchaseViewModel_HiltModules;
import com.evtano.app.ui.screens.purchase.PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.purchase.PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.quotation.QuotationDetailViewModel;
import com.evtano.app.ui.screens.quotation.QuotationDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.quotation.QuotationDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.quotation.QuotationDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.quotation.QuotationsViewModel;
import com.evtano.app.ui.screens.quotation.QuotationsViewModel_HiltModules;
import com.evtano.app.ui.screens.quotation.QuotationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.quotation.QuotationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.reports.ReportsViewModel;
import com.evtano.app.ui.screens.reports.ReportsViewModel_HiltModules;
import com.evtano.app.ui.screens.reports.ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.reports.ReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.returns.ReturnFormViewModel;
import com.evtano.app.ui.screens.returns.ReturnFormViewModel_HiltModules;
import com.evtano.app.ui.screens.returns.ReturnFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.returns.ReturnFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.returns.ReturnPickViewModel;
import com.evtano.app.ui.screens.returns.ReturnPickViewModel_HiltModules;
import com.evtano.app.ui.screens.returns.ReturnPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.returns.ReturnPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.returns.ReturnsViewModel;
import com.evtano.app.ui.screens.returns.ReturnsViewModel_HiltModules;
import com.evtano.app.ui.screens.returns.ReturnsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.returns.ReturnsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.sale.NewSaleViewModel;
import com.evtano.app.ui.screens.sale.NewSaleViewModel_HiltModules;
import com.evtano.app.ui.screens.sale.NewSaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.sale.NewSaleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.settings.BackupViewModel;
import com.evtano.app.ui.screens.settings.BackupViewModel_HiltModules;
import com.evtano.app.ui.screens.settings.BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.settings.BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.settings.CloudSyncViewModel;
import com.evtano.app.ui.screens.settings.CloudSyncViewModel_HiltModules;
import com.evtano.app.ui.screens.settings.CloudSyncViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.settings.CloudSyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.settings.PrinterViewModel;
import com.evtano.app.ui.screens.settings.PrinterViewModel_HiltModules;
import com.evtano.app.ui.screens.settings.PrinterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.settings.PrinterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.stock.ItemDetailViewModel;
import com.evtano.app.ui.screens.stock.ItemDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.stock.ItemDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.stock.ItemDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.stock.ProductFormViewModel;
import com.evtano.app.ui.screens.stock.ProductFormViewModel_HiltModules;
import com.evtano.app.ui.screens.stock.ProductFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.stock.ProductFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.stock.StockViewModel;
import com.evtano.app.ui.screens.stock.StockViewModel_HiltModules;
import com.evtano.app.ui.screens.stock.StockViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.stock.StockViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.subscription.SubscriptionViewModel;
import com.evtano.app.ui.screens.subscription.SubscriptionViewModel_HiltModules;
import com.evtano.app.ui.screens.subscription.SubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.subscription.SubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel;
import com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel;
import com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel;
import com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel;
import com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.godowns.GodownsViewModel;
import com.evtano.app.ui.screens.tools.godowns.GodownsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.godowns.GodownsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.godowns.GodownsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel;
import com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.gst.EwayBillViewModel;
import com.evtano.app.ui.screens.tools.gst.EwayBillViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.gst.EwayBillViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.gst.EwayBillViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel;
import com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.marketing.MarketingViewModel;
import com.evtano.app.ui.screens.tools.marketing.MarketingViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.marketing.MarketingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.marketing.MarketingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel;
import com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel;
import com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.payroll.StaffListViewModel;
import com.evtano.app.ui.screens.tools.payroll.StaffListViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.payroll.StaffListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.payroll.StaffListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel;
import com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.recurring.AutomateViewModel;
import com.evtano.app.ui.screens.tools.recurring.AutomateViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.recurring.AutomateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.recurring.AutomateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel;
import com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.refer.ReferViewModel;
import com.evtano.app.ui.screens.tools.refer.ReferViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.refer.ReferViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.refer.ReferViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.reports.WebReportViewModel;
import com.evtano.app.ui.screens.tools.reports.WebReportViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.reports.WebReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.reports.WebReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel;
import com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.settings.AccountSettingsViewModel;
import com.evtano.app.ui.screens.tools.settings.AccountSettingsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.settings.AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.settings.AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.settings.TaxListsViewModel;
import com.evtano.app.ui.screens.tools.settings.TaxListsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.settings.TaxListsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.settings.TaxListsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel;
import com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.store.StoreOrderViewModel;
import com.evtano.app.ui.screens.tools.store.StoreOrderViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.store.StoreOrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.store.StoreOrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.store.StorePhotosViewModel;
import com.evtano.app.ui.screens.tools.store.StorePhotosViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.store.StorePhotosViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.store.StorePhotosViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.store.StoreViewModel;
import com.evtano.app.ui.screens.tools.store.StoreViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.store.StoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.store.StoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.tally.TallyViewModel;
import com.evtano.app.ui.screens.tools.tally.TallyViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.tally.TallyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.tally.TallyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.users.UserFormViewModel;
import com.evtano.app.ui.screens.tools.users.UserFormViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.users.UserFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.users.UserFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.ui.screens.tools.users.UsersViewModel;
import com.evtano.app.ui.screens.tools.users.UsersViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.users.UsersViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.evtano.app.ui.screens.tools.users.UsersViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.evtano.app.utils.BackupManager;
import com.evtano.app.utils.TaxSettings;
import com.evtano.app.utils.push.PushService;
import com.evtano.app.utils.push.PushService_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The outer class holds no state and cannot be instantiated; it only namespaces the builders and
 * component classes, and builder() is the one public way in. The suppressed warnings cover the raw
 * Provider casts in getHiltViewModelMap and the unchecked (T) casts returned by every
 * SwitchingProvider.get.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DaggerEvtaNoApp_HiltComponents_SingletonC {
  // Private, so code outside this class cannot create an instance; all access goes through the
  // static builder method.
  private DaggerEvtaNoApp_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    // Each call returns a fresh Builder with no module set, so the caller must call
    // applicationContextModule before build or build fails.
    return new Builder();
  }

  // Collects the one required module. Each build call creates an independent SingletonCImpl, so
  // two builds yield two separate sets of cached singletons, including two database providers and
  // two AuthRepository providers.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule is called, and build refuses to proceed while it
     * is null. Its provideContext result is the Context handed to the database factory, the API
     * client, TaxSettings and every view model that takes a Context.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException on a null argument, so a missing
      // module is rejected here instead of later, when a provider first asks for the Context.
      // Calling this setter twice keeps only the last module.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public EvtaNoApp_HiltComponents.SingletonC build() {
      // checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule while
      // the field is still null, so a forgotten setter call surfaces at build time rather than as
      // a NullPointerException deep inside some provider's get.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Construction does no real work: SingletonCImpl only assigns provider fields, so no
      // database, API client or repository exists until something first calls get on one of them.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the activity-retained component, the parent of both activity and view model components.
  // It keeps the owning SingletonCImpl so the child can reach every singleton provider, and it
  // requires a SavedStateHandleHolder before build.
  private static final class ActivityRetainedCBuilder implements EvtaNoApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected at once with NullPointerException; a second call replaces the
      // earlier holder.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if the holder setter was never called, so the holder must be
      // supplied before build.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Builds one ActivityC for a given Activity. Both parents are fixed at construction, so the new
  // component shares their singleton and retained-lifecycle providers instead of creating its own.
  private static final class ActivityCBuilder implements EvtaNoApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here with NullPointerException, before build can be reached with a
      // missing activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.ActivityC build() {
      // build throws IllegalStateException unless activity was called first; the required order is
      // activity, then build.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a FragmentC beneath an ActivityC. It carries all three ancestors so the fragment
  // component can later hand the same chain on to a ViewWithFragmentCBuilder.
  private static final class FragmentCBuilder implements EvtaNoApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.FragmentC build() {
      // The fragment must have been supplied, otherwise IllegalStateException; a null fragment was
      // already refused by the setter with NullPointerException.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds the component for a view hosted in a fragment. It takes four ancestor references and is
  // the deepest builder here, reached only through FragmentCImpl.viewWithFragmentComponentBuilder.
  private static final class ViewWithFragmentCBuilder implements EvtaNoApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.ViewWithFragmentC build() {
      // A view is mandatory; build throws IllegalStateException if view was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds a component for a view attached directly to an activity. Unlike
  // ViewWithFragmentCBuilder it sits under the activity alone and so holds no FragmentCImpl.
  private static final class ViewCBuilder implements EvtaNoApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds one ViewModelC per view model creation. It needs two inputs, the SavedStateHandle and
  // the ViewModelLifecycle, and shares the retained component of the activity that asked for it.
  private static final class ViewModelCBuilder implements EvtaNoApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle stored here becomes ViewModelCImpl.savedStateHandle, the exact object passed to
      // each view model constructor that takes one, so a view model built through this component
      // reads and writes that same handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.ViewModelC build() {
      // Both requirements are checked in turn; if neither setter was called, the error names
      // SavedStateHandle, because that check runs first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a ServiceC for one Android Service. It depends only on the singleton component, so
  // services reach singletons but have no activity or view model scope.
  private static final class ServiceCBuilder implements EvtaNoApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public EvtaNoApp_HiltComponents.ServiceC build() {
      // build requires service to have been set; otherwise it raises IllegalStateException.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for a view inside a fragment. It stores its four ancestors and exposes no bindings
  // or builders of its own, so it offers nothing beyond the scopes of those parents.
  private static final class ViewWithFragmentCImpl extends EvtaNoApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self-reference assigned by its initializer before the constructor body runs; every component
     * class here uses the same pattern so it can pass itself to builders and providers.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component. It creates no view models itself: factory requests go to the
  // activity component, so a fragment and its host activity use the same key map and a
  // ViewModelCBuilder tied to the same retained component.
  private static final class FragmentCImpl extends EvtaNoApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating means fragment view models are built under the hosting activity's retained
      // component; building a separate factory here would give fragment view models a different
      // retained scope from the activity's.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment ancestor, so the resulting view component can reach
      // fragment, activity, retained and singleton scope.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for a view attached straight to an activity. Like ViewWithFragmentCImpl it keeps its
  // ancestors and offers no bindings of its own.
  private static final class ViewCImpl extends EvtaNoApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component and the source of view model lookups. It publishes the class keys of
  // the injectable view models, hands out a factory wired to a new ViewModelCBuilder, and creates
  // builders for the fragment and view components beneath it.
  private static final class ActivityCImpl extends EvtaNoApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The body is empty, so MainActivity receives no injected fields from this component; whatever
     * it needs has to come through view models or other lookups.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Every call builds a new key map and a new ViewModelCBuilder, so nothing is cached between
      // calls. The builder is bound to this activity's retained component, which every view model
      // created through the returned factory then shares.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Keys are view model class names stored as strings, which LazyClassKeyMap matches against
      // Class objects only at lookup time. The 66 entries here must correspond one to one with the
      // 66 in getHiltViewModelMap and the SwitchingProvider ids 0 to 65, so adding a view model
      // means touching all three places.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(66).put(AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountSettingsViewModel_HiltModules.KeyModule.provide()).put(AutomateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AutomateViewModel_HiltModules.KeyModule.provide()).put(AutomatedBillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AutomatedBillsViewModel_HiltModules.KeyModule.provide()).put(BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BackupViewModel_HiltModules.KeyModule.provide()).put(BarcodeLabelsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BarcodeLabelsViewModel_HiltModules.KeyModule.provide()).put(BillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BillsViewModel_HiltModules.KeyModule.provide()).put(BulkEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BulkEditViewModel_HiltModules.KeyModule.provide()).put(CaSharingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CaSharingViewModel_HiltModules.KeyModule.provide()).put(CashBankViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CashBankViewModel_HiltModules.KeyModule.provide()).put(CloseFyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CloseFyViewModel_HiltModules.KeyModule.provide()).put(CloudSyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CloudSyncViewModel_HiltModules.KeyModule.provide()).put(CreateShopViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateShopViewModel_HiltModules.KeyModule.provide()).put(CustomerLedgerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomerLedgerViewModel_HiltModules.KeyModule.provide()).put(DocumentPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DocumentPreviewViewModel_HiltModules.KeyModule.provide()).put(DueBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DueBookViewModel_HiltModules.KeyModule.provide()).put(EInvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EInvoiceViewModel_HiltModules.KeyModule.provide()).put(EwayBillViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EwayBillViewModel_HiltModules.KeyModule.provide()).put(ExpensesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExpensesViewModel_HiltModules.KeyModule.provide()).put(GodownsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GodownsViewModel_HiltModules.KeyModule.provide()).put(GstRatesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GstRatesViewModel_HiltModules.KeyModule.provide()).put(GstReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GstReportsViewModel_HiltModules.KeyModule.provide()).put(HelpViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HelpViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, InvoiceDetailViewModel_HiltModules.KeyModule.provide()).put(ItemDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ItemDetailViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MarketingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MarketingViewModel_HiltModules.KeyModule.provide()).put(MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MoreViewModel_HiltModules.KeyModule.provide()).put(NewPurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewPurchaseViewModel_HiltModules.KeyModule.provide()).put(NewSaleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewSaleViewModel_HiltModules.KeyModule.provide()).put(NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NotificationsViewModel_HiltModules.KeyModule.provide()).put(PartiesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartiesViewModel_HiltModules.KeyModule.provide()).put(PartyDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PartyDetailViewModel_HiltModules.KeyModule.provide()).put(PaymentQrViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaymentQrViewModel_HiltModules.KeyModule.provide()).put(PaymentsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PaymentsViewModel_HiltModules.KeyModule.provide()).put(PrinterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrinterViewModel_HiltModules.KeyModule.provide()).put(ProductFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductFormViewModel_HiltModules.KeyModule.provide()).put(ProfileBarViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileBarViewModel_HiltModules.KeyModule.provide()).put(PurchaseDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseDetailViewModel_HiltModules.KeyModule.provide()).put(PurchaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PurchaseViewModel_HiltModules.KeyModule.provide()).put(QuotationDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QuotationDetailViewModel_HiltModules.KeyModule.provide()).put(QuotationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, QuotationsViewModel_HiltModules.KeyModule.provide()).put(RecordPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecordPaymentViewModel_HiltModules.KeyModule.provide()).put(RecoverBillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecoverBillsViewModel_HiltModules.KeyModule.provide()).put(ReferViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReferViewModel_HiltModules.KeyModule.provide()).put(ReportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReportsViewModel_HiltModules.KeyModule.provide()).put(ReturnFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReturnFormViewModel_HiltModules.KeyModule.provide()).put(ReturnPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReturnPickViewModel_HiltModules.KeyModule.provide()).put(ReturnsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReturnsViewModel_HiltModules.KeyModule.provide()).put(SessionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SessionViewModel_HiltModules.KeyModule.provide()).put(StaffDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StaffDetailViewModel_HiltModules.KeyModule.provide()).put(StaffFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StaffFormViewModel_HiltModules.KeyModule.provide()).put(StaffListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StaffListViewModel_HiltModules.KeyModule.provide()).put(StockViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StockViewModel_HiltModules.KeyModule.provide()).put(StoreOrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StoreOrderViewModel_HiltModules.KeyModule.provide()).put(StorePhotosViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StorePhotosViewModel_HiltModules.KeyModule.provide()).put(StoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StoreViewModel_HiltModules.KeyModule.provide()).put(SubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SubscriptionViewModel_HiltModules.KeyModule.provide()).put(TallyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TallyViewModel_HiltModules.KeyModule.provide()).put(TaxListsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TaxListsViewModel_HiltModules.KeyModule.provide()).put(UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdateViewModel_HiltModules.KeyModule.provide()).put(UserFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserFormViewModel_HiltModules.KeyModule.provide()).put(UsersViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UsersViewModel_HiltModules.KeyModule.provide()).put(WebReportViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WebReportViewModel_HiltModules.KeyModule.provide()).put(WebReportsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WebReportsListViewModel_HiltModules.KeyModule.provide()).put(WebSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WebSettingsViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder bound to this activity's retained component, the same kind of
      // builder getHiltInternalFactoryFactory wraps; each call yields an independent builder.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes itself as the activity ancestor; each call produces a separate builder, and every
      // fragment component built from one shares this activity's providers.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Same pattern as fragmentComponentBuilder, but the result has no fragment ancestor.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  // Per-view-model component. It holds 66 providers, one per view model class, each an unwrapped
  // SwitchingProvider keyed by id, so every get builds a new view model while the repositories
  // passed to it come from SingletonCImpl's caches.
  private static final class ViewModelCImpl extends EvtaNoApp_HiltComponents.ViewModelC {
    /**
     * Final and set once in the constructor; each view model from this component that takes a
     * SavedStateHandle receives this same object.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Assigned before the constructor body runs, so the initialize methods can pass it into
     * SwitchingProviders, which read savedStateHandle from it only at get time.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Fields like this stay null until the constructor's initialize calls run. getHiltViewModelMap
     * reads all 66 of them, which is sound because callers can only reach it after construction
     * has finished.
     */
    private Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

    private Provider<AutomateViewModel> automateViewModelProvider;

    private Provider<AutomatedBillsViewModel> automatedBillsViewModelProvider;

    private Provider<BackupViewModel> backupViewModelProvider;

    private Provider<BarcodeLabelsViewModel> barcodeLabelsViewModelProvider;

    private Provider<BillsViewModel> billsViewModelProvider;

    private Provider<BulkEditViewModel> bulkEditViewModelProvider;

    private Provider<CaSharingViewModel> caSharingViewModelProvider;

    private Provider<CashBankViewModel> cashBankViewModelProvider;

    private Provider<CloseFyViewModel> closeFyViewModelProvider;

    private Provider<CloudSyncViewModel> cloudSyncViewModelProvider;

    private Provider<CreateShopViewModel> createShopViewModelProvider;

    private Provider<CustomerLedgerViewModel> customerLedgerViewModelProvider;

    private Provider<DocumentPreviewViewModel> documentPreviewViewModelProvider;

    private Provider<DueBookViewModel> dueBookViewModelProvider;

    private Provider<EInvoiceViewModel> eInvoiceViewModelProvider;

    private Provider<EwayBillViewModel> ewayBillViewModelProvider;

    private Provider<ExpensesViewModel> expensesViewModelProvider;

    private Provider<GodownsViewModel> godownsViewModelProvider;

    private Provider<GstRatesViewModel> gstRatesViewModelProvider;

    private Provider<GstReportsViewModel> gstReportsViewModelProvider;

    private Provider<HelpViewModel> helpViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<InvoiceDetailViewModel> invoiceDetailViewModelProvider;

    private Provider<ItemDetailViewModel> itemDetailViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MarketingViewModel> marketingViewModelProvider;

    private Provider<MoreViewModel> moreViewModelProvider;

    private Provider<NewPurchaseViewModel> newPurchaseViewModelProvider;

    private Provider<NewSaleViewModel> newSaleViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<PartiesViewModel> partiesViewModelProvider;

    private Provider<PartyDetailViewModel> partyDetailViewModelProvider;

    private Provider<PaymentQrViewModel> paymentQrViewModelProvider;

    private Provider<PaymentsViewModel> paymentsViewModelProvider;

    private Provider<PrinterViewModel> printerViewModelProvider;

    private Provider<ProductFormViewModel> productFormViewModelProvider;

    private Provider<ProfileBarViewModel> profileBarViewModelProvider;

    private Provider<PurchaseDetailViewModel> purchaseDetailViewModelProvider;

    private Provider<PurchaseViewModel> purchaseViewModelProvider;

    private Provider<QuotationDetailViewModel> quotationDetailViewModelProvider;

    private Provider<QuotationsViewModel> quotationsViewModelProvider;

    private Provider<RecordPaymentViewModel> recordPaymentViewModelProvider;

    private Provider<RecoverBillsViewModel> recoverBillsViewModelProvider;

    private Provider<ReferViewModel> referViewModelProvider;

    private Provider<ReportsViewModel> reportsViewModelProvider;

    private Provider<ReturnFormViewModel> returnFormViewModelProvider;

    private Provider<ReturnPickViewModel> returnPickViewModelProvider;

    private Provider<ReturnsViewModel> returnsViewModelProvider;

    private Provider<SessionViewModel> sessionViewModelProvider;

    private Provider<StaffDetailViewModel> staffDetailViewModelProvider;

    private Provider<StaffFormViewModel> staffFormViewModelProvider;

    private Provider<StaffListViewModel> staffListViewModelProvider;

    private Provider<StockViewModel> stockViewModelProvider;

    private Provider<StoreOrderViewModel> storeOrderViewModelProvider;

    private Provider<StorePhotosViewModel> storePhotosViewModelProvider;

    private Provider<StoreViewModel> storeViewModelProvider;

    private Provider<SubscriptionViewModel> subscriptionViewModelProvider;

    private Provider<TallyViewModel> tallyViewModelProvider;

    private Provider<TaxListsViewModel> taxListsViewModelProvider;

    private Provider<UpdateViewModel> updateViewModelProvider;

    private Provider<UserFormViewModel> userFormViewModelProvider;

    private Provider<UsersViewModel> usersViewModelProvider;

    private Provider<WebReportViewModel> webReportViewModelProvider;

    private Provider<WebReportsListViewModel> webReportsListViewModelProvider;

    private Provider<WebSettingsViewModel> webSettingsViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // Stored before the initialize calls. Providers read it only inside get, so the only
      // requirement is that it is set before any view model is built, which holds because no get
      // runs during construction.
      this.savedStateHandle = savedStateHandleParam;
      // The three initialize calls each assign a disjoint slice of provider fields, ids 0 to 24,
      // 25 to 49 and 50 to 65; all three must run, or some map values would be null.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
      initialize3(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns providers for ids 0 to 24. Only the last constructor argument differs between lines,
     * and it must equal the case label in SwitchingProvider.get that builds that field's type, or
     * the map would hand out a view model of the wrong class.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // A provider only records its three component references and its id; creating 66 of them
      // builds no view model and touches no repository.
      this.accountSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.automateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.automatedBillsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.backupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.barcodeLabelsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.billsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.bulkEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.caSharingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.cashBankViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.closeFyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.cloudSyncViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.createShopViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.customerLedgerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.documentPreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.dueBookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.eInvoiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.ewayBillViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.expensesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.godownsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.gstRatesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.gstReportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.helpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.invoiceDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.itemDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 25 to 49 run from LoginViewModel to SessionViewModel, in the same alphabetical order
      // as the map entries and the case labels.
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.marketingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.moreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.newPurchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.newSaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.partiesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.partyDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.paymentQrViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.paymentsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.printerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.productFormViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.profileBarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.purchaseDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.purchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.quotationDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.quotationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.recordPaymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.recoverBillsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.referViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.reportsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.returnFormViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.returnPickViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.returnsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.sessionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 50 to 65 complete the set; together with the two earlier methods this covers every one
      // of the 66 fields, and 65 is the last case before the default branch.
      this.staffDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.staffFormViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.staffListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.stockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.storeOrderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.storePhotosViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.storeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.subscriptionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
      this.tallyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58);
      this.taxListsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 59);
      this.updateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 60);
      this.userFormViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 61);
      this.usersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 62);
      this.webReportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 63);
      this.webReportsListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 64);
      this.webSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 65);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call. Values are the provider objects held in the fields, cast
      // to the raw Provider type so they fit javax.inject.Provider of ViewModel; calling get on
      // any value constructs a fresh view model each time.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(66).put(AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountSettingsViewModelProvider)).put(AutomateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) automateViewModelProvider)).put(AutomatedBillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) automatedBillsViewModelProvider)).put(BackupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) backupViewModelProvider)).put(BarcodeLabelsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) barcodeLabelsViewModelProvider)).put(BillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) billsViewModelProvider)).put(BulkEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) bulkEditViewModelProvider)).put(CaSharingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) caSharingViewModelProvider)).put(CashBankViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cashBankViewModelProvider)).put(CloseFyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) closeFyViewModelProvider)).put(CloudSyncViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cloudSyncViewModelProvider)).put(CreateShopViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) createShopViewModelProvider)).put(CustomerLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customerLedgerViewModelProvider)).put(DocumentPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) documentPreviewViewModelProvider)).put(DueBookViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dueBookViewModelProvider)).put(EInvoiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) eInvoiceViewModelProvider)).put(EwayBillViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ewayBillViewModelProvider)).put(ExpensesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) expensesViewModelProvider)).put(GodownsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) godownsViewModelProvider)).put(GstRatesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) gstRatesViewModelProvider)).put(GstReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) gstReportsViewModelProvider)).put(HelpViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) helpViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) invoiceDetailViewModelProvider)).put(ItemDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) itemDetailViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MarketingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) marketingViewModelProvider)).put(MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) moreViewModelProvider)).put(NewPurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newPurchaseViewModelProvider)).put(NewSaleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newSaleViewModelProvider)).put(NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) notificationsViewModelProvider)).put(PartiesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) partiesViewModelProvider)).put(PartyDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) partyDetailViewModelProvider)).put(PaymentQrViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paymentQrViewModelProvider)).put(PaymentsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) paymentsViewModelProvider)).put(PrinterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) printerViewModelProvider)).put(ProductFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productFormViewModelProvider)).put(ProfileBarViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) profileBarViewModelProvider)).put(PurchaseDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) purchaseDetailViewModelProvider)).put(PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) purchaseViewModelProvider)).put(QuotationDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) quotationDetailViewModelProvider)).put(QuotationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) quotationsViewModelProvider)).put(RecordPaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) recordPaymentViewModelProvider)).put(RecoverBillsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) recoverBillsViewModelProvider)).put(ReferViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) referViewModelProvider)).put(ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) reportsViewModelProvider)).put(ReturnFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) returnFormViewModelProvider)).put(ReturnPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) returnPickViewModelProvider)).put(ReturnsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) returnsViewModelProvider)).put(SessionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sessionViewModelProvider)).put(StaffDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) staffDetailViewModelProvider)).put(StaffFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) staffFormViewModelProvider)).put(StaffListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) staffListViewModelProvider)).put(StockViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) stockViewModelProvider)).put(StoreOrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) storeOrderViewModelProvider)).put(StorePhotosViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) storePhotosViewModelProvider)).put(StoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) storeViewModelProvider)).put(SubscriptionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) subscriptionViewModelProvider)).put(TallyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tallyViewModelProvider)).put(TaxListsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) taxListsViewModelProvider)).put(UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) updateViewModelProvider)).put(UserFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userFormViewModelProvider)).put(UsersViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) usersViewModelProvider)).put(WebReportViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) webReportViewModelProvider)).put(WebReportsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) webReportsListViewModelProvider)).put(WebSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) webSettingsViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: none of the 66 view models is registered for assisted creation, so every one is
      // built through getHiltViewModelMap instead.
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * Dispatches on id to construct one view model type. Holding the component references lets
     * each case pull cached singletons from singletonCImpl and the handle from viewModelCImpl at
     * the moment get runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * The only link between a provider field and the constructor it runs; ids 0 to 65 are valid,
       * and anything else falls to the default branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case returns a new object and stores nothing. Repositories come from DoubleCheck
        // providers, so two view models of the same class built one after another share their
        // repositories but not themselves.
        switch (id) {
          case 0: // com.evtano.app.ui.screens.tools.settings.AccountSettingsViewModel 
          // On a fresh singleton component this one call builds six singletons: AuthRepository
          // needs BillKoroApi and BusinessRepository, BusinessRepository needs EvtaNoDatabase for
          // its DAO plus BooksWriter, and BooksWriter builds BooksSync. BooksWriter and BooksSync
          // are given authRepositoryProvider itself; this class calls no get on it while building
          // them.
          return (T) new AccountSettingsViewModel(singletonCImpl.authRepositoryProvider.get());

          case 1: // com.evtano.app.ui.screens.tools.recurring.AutomateViewModel 
          // Takes the component's SavedStateHandle first, then ToolsRepository. On a fresh
          // component that repository brings in BillKoroApi, BooksSync and EvtaNoDatabase, four
          // singletons in all.
          return (T) new AutomateViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get());

          case 2: // com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel 
          // Receives the very ToolsRepository instance that AutomateViewModel gets, because the
          // singleton provider returns its cached object after the first build.
          return (T) new AutomatedBillsViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 3: // com.evtano.app.ui.screens.settings.BackupViewModel 
          // The Context comes straight from the module on each call rather than through a cached
          // provider. BackupManager needs only EvtaNoDatabase, so on a fresh component this case
          // builds two singletons.
          return (T) new BackupViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.backupManagerProvider.get());

          case 4: // com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel 
          // Argument order is SaleRepository, ToolsRepository, BusinessRepository, then Context.
          // Fresh-start trace: SaleRepository builds EvtaNoDatabase, BooksWriter, BillKoroApi and
          // BooksSync; ToolsRepository reuses three of those; BusinessRepository reuses the
          // database and BooksWriter, giving seven singletons in total.
          return (T) new BarcodeLabelsViewModel(singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.evtano.app.ui.screens.bills.BillsViewModel 
          // BillsRepository wraps InvoiceRepository, so the first BillsViewModel builds seven
          // singletons: BillsRepository, InvoiceRepository, EvtaNoDatabase, TaxSettings,
          // BooksWriter, BillKoroApi and BooksSync.
          return (T) new BillsViewModel(singletonCImpl.billsRepositoryProvider.get());

          case 6: // com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel 
          return (T) new BulkEditViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 7: // com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel 
          return (T) new CaSharingViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 8: // com.evtano.app.ui.screens.money.CashBankViewModel 
          return (T) new CashBankViewModel(singletonCImpl.moneyRepositoryProvider.get());

          case 9: // com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel 
          return (T) new CloseFyViewModel(singletonCImpl.toolsRepositoryProvider.get());

          // On a fresh component, BooksSync builds EvtaNoDatabase and BillKoroApi, so this case
          // creates three singletons, and the second argument is then served from the cache.
          case 10: // com.evtano.app.ui.screens.settings.CloudSyncViewModel 
          // CloudSyncViewModel takes the database directly as well as BooksSync. Both refer to the
          // one cached EvtaNoDatabase.
          return (T) new CloudSyncViewModel(singletonCImpl.booksSyncProvider.get(), singletonCImpl.provideDatabaseProvider.get());

          case 11: // com.evtano.app.ui.screens.onboarding.CreateShopViewModel 
          // BooksWriter is fetched before AuthRepository. When AuthRepository is built next, its
          // BusinessRepository receives that same cached BooksWriter rather than a new one.
          return (T) new CreateShopViewModel(singletonCImpl.booksWriterProvider.get(), singletonCImpl.authRepositoryProvider.get());

          case 12: // com.evtano.app.ui.screens.due.CustomerLedgerViewModel 
          // The SavedStateHandle comes first. DueRepository pulls InvoiceRepository while it is
          // built, so this ledger and any other view model using InvoiceRepository share one
          // instance.
          return (T) new CustomerLedgerViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.dueRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.evtano.app.ui.screens.preview.DocumentPreviewViewModel 
          // Takes eight arguments. The CustomerDao comes from the uncached customerDao accessor,
          // so each DocumentPreviewViewModel causes its own DAO call. On a fresh component the
          // repository gets here build nine singletons: InvoiceRepository, EvtaNoDatabase,
          // TaxSettings, BooksWriter, BillKoroApi, BooksSync, QuotationRepository,
          // PurchaseRepository and BusinessRepository.
          return (T) new DocumentPreviewViewModel(viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.quotationRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.customerDao(), singletonCImpl.booksWriterProvider.get());

          case 14: // com.evtano.app.ui.screens.due.DueBookViewModel 
          // On a first build, DueRepository triggers five DAO accessor calls: invoice, payment and
          // customer for itself, then invoice and product inside InvoiceRepository.
          return (T) new DueBookViewModel(singletonCImpl.dueRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel 
          // Needs ToolsRepository and the Context only; on a fresh component that means four
          // singletons, the same set AutomateViewModel builds.
          return (T) new EInvoiceViewModel(singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // com.evtano.app.ui.screens.tools.gst.EwayBillViewModel 
          // Handle first, then ToolsRepository and Context; the same repository instance
          // EInvoiceViewModel receives.
          return (T) new EwayBillViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // com.evtano.app.ui.screens.expenses.ExpensesViewModel 
          // A fresh component builds six singletons for this case: ExpenseRepository,
          // EvtaNoDatabase, BooksWriter, BillKoroApi, BooksSync and SaleRepository, the last
          // reusing the cached BooksWriter.
          return (T) new ExpensesViewModel(singletonCImpl.expenseRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get());

          case 18: // com.evtano.app.ui.screens.tools.godowns.GodownsViewModel 
          return (T) new GodownsViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 19: // com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel 
          // The only view model here whose constructor needs no repository or API client, just the
          // Context, so building it creates no singleton at all.
          return (T) new GstRatesViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.evtano.app.ui.screens.gst.GstReportsViewModel 
          // On a fresh component this builds ten singletons: GstRepository, InvoiceRepository,
          // EvtaNoDatabase, TaxSettings, BooksWriter, BillKoroApi, BooksSync, PurchaseRepository,
          // SaleRepository and BusinessRepository.
          return (T) new GstReportsViewModel(singletonCImpl.gstRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.evtano.app.ui.screens.more.HelpViewModel 
          // Needs only ToolsRepository, so once any other tools screen has run, creating this view
          // model builds no new singleton.
          return (T) new HelpViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 22: // com.evtano.app.ui.screens.home.HomeViewModel 
          // Worked example: on a fresh component, building HomeViewModel first builds 17 of the 23
          // singletons. These are BusinessRepository, BooksWriter, BooksSync, BillKoroApi,
          // EvtaNoDatabase, DashboardRepository, InvoiceRepository, TaxSettings,
          // StockRepository, SaleRepository, MoneyRepository, AuthRepository, FeedRepository,
          // PurchaseRepository, ReturnRepository, QuotationRepository and ExpenseRepository. Only
          // ToolsRepository, BackupManager, BillsRepository, DueRepository, GstRepository and
          // ReportsRepository stay unbuilt.
          return (T) new HomeViewModel(singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.dashboardRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.booksWriterProvider.get(), singletonCImpl.moneyRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), singletonCImpl.feedRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 23: // com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel 
          // Seven arguments, with ToolsRepository last. The CustomerDao is fetched through the
          // uncached accessor, while InvoiceRepository and BooksWriter come from the shared
          // caches.
          return (T) new InvoiceDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.customerDao(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.booksWriterProvider.get(), singletonCImpl.toolsRepositoryProvider.get());

          case 24: // com.evtano.app.ui.screens.stock.ItemDetailViewModel 
          // Handle, StockRepository, ToolsRepository and SaleRepository in that order;
          // StockRepository itself needs productDao, BooksWriter and the Context.
          return (T) new ItemDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.stockRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get());

          case 25: // com.evtano.app.ui.screens.auth.LoginViewModel 
          // LoginViewModel, AccountSettingsViewModel, ProfileBarViewModel and
          // SubscriptionViewModel depend only on AuthRepository, so whichever is built first
          // creates the same six singletons and the others reuse them.
          return (T) new LoginViewModel(singletonCImpl.authRepositoryProvider.get());

          case 26: // com.evtano.app.ui.screens.tools.marketing.MarketingViewModel 
          // ToolsRepository plus Context; no SavedStateHandle is involved.
          return (T) new MarketingViewModel(singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.evtano.app.ui.screens.more.MoreViewModel 
          // BusinessRepository is requested before AuthRepository, so on a fresh component the
          // auth build finds BusinessRepository already cached.
          return (T) new MoreViewModel(singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.authRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.evtano.app.ui.screens.purchase.NewPurchaseViewModel 
          // Handle first; QuotationRepository is passed as well as PurchaseRepository, and both
          // share TaxSettings and BooksWriter from the caches.
          return (T) new NewPurchaseViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get(), singletonCImpl.quotationRepositoryProvider.get());

          case 29: // com.evtano.app.ui.screens.sale.NewSaleViewModel 
          // On a fresh component this builds ten singletons: SaleRepository, EvtaNoDatabase,
          // BooksWriter, BillKoroApi, BooksSync, InvoiceRepository, TaxSettings,
          // QuotationRepository, BusinessRepository and ToolsRepository; TaxSettings is passed
          // directly as well as inside the repositories.
          return (T) new NewSaleViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.quotationRepositoryProvider.get(), singletonCImpl.taxSettingsProvider.get(), singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // com.evtano.app.ui.screens.notifications.NotificationsViewModel 
          // Draws on DueRepository and StockRepository; the two share EvtaNoDatabase and
          // BooksWriter through the caches.
          return (T) new NotificationsViewModel(singletonCImpl.dueRepositoryProvider.get(), singletonCImpl.stockRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.evtano.app.ui.screens.parties.PartiesViewModel 
          // Handle, then sale, invoice, purchase and due repositories; DueRepository reuses the
          // InvoiceRepository fetched just before it.
          return (T) new PartiesViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.dueRepositoryProvider.get());

          case 32: // com.evtano.app.ui.screens.parties.PartyDetailViewModel 
          // Ten arguments. On a fresh component this builds sixteen of the 23 singletons;
          // FeedRepository alone brings in invoice, purchase, money, return, quotation and expense
          // repositories. AuthRepository, BackupManager, BillsRepository, GstRepository,
          // StockRepository, DashboardRepository and ReportsRepository stay unbuilt.
          return (T) new PartyDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.feedRepositoryProvider.get(), singletonCImpl.dueRepositoryProvider.get(), singletonCImpl.booksWriterProvider.get(), singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel 
          // BusinessRepository first, then Context.
          return (T) new PaymentQrViewModel(singletonCImpl.businessRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.evtano.app.ui.screens.money.PaymentsViewModel 
          // PaymentsViewModel and RecordPaymentViewModel take the same four arguments in the same
          // order: handle, MoneyRepository, SaleRepository and ToolsRepository.
          return (T) new PaymentsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.moneyRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get());

          case 35: // com.evtano.app.ui.screens.settings.PrinterViewModel 
          // Context comes first and BusinessRepository second, the reverse of PaymentQrViewModel's
          // order.
          return (T) new PrinterViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.businessRepositoryProvider.get());

          case 36: // com.evtano.app.ui.screens.stock.ProductFormViewModel 
          // TaxSettings is the last argument and comes from the same cache InvoiceRepository,
          // QuotationRepository and PurchaseRepository read.
          return (T) new ProductFormViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.stockRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.taxSettingsProvider.get());

          case 37: // com.evtano.app.ui.components.ProfileBarViewModel 
          // Shares the one cached AuthRepository with every other auth-dependent view model and
          // with PushService.
          return (T) new ProfileBarViewModel(singletonCImpl.authRepositoryProvider.get());

          case 38: // com.evtano.app.ui.screens.purchase.PurchaseDetailViewModel 
          // Same argument pattern as InvoiceDetailViewModel and QuotationDetailViewModel,
          // differing only in the repository passed second; each build makes its own customerDao
          // call.
          return (T) new PurchaseDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.customerDao(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.booksWriterProvider.get(), singletonCImpl.toolsRepositoryProvider.get());

          case 39: // com.evtano.app.ui.screens.purchase.PurchaseViewModel 
          // Handle plus PurchaseRepository only.
          return (T) new PurchaseViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.purchaseRepositoryProvider.get());

          case 40: // com.evtano.app.ui.screens.quotation.QuotationDetailViewModel 
          // Mirrors InvoiceDetailViewModel with QuotationRepository second; the DAO, Context,
          // BooksWriter and ToolsRepository follow in the same order.
          return (T) new QuotationDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.quotationRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), singletonCImpl.customerDao(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.booksWriterProvider.get(), singletonCImpl.toolsRepositoryProvider.get());

          case 41: // com.evtano.app.ui.screens.quotation.QuotationsViewModel 
          // Handle plus QuotationRepository only.
          return (T) new QuotationsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.quotationRepositoryProvider.get());

          case 42: // com.evtano.app.ui.screens.money.RecordPaymentViewModel 
          // Same inputs as PaymentsViewModel; the two share MoneyRepository but are separate view
          // model objects.
          return (T) new RecordPaymentViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.moneyRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.toolsRepositoryProvider.get());

          case 43: // com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel 
          // ToolsRepository only.
          return (T) new RecoverBillsViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 44: // com.evtano.app.ui.screens.tools.refer.ReferViewModel 
          return (T) new ReferViewModel(singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 45: // com.evtano.app.ui.screens.reports.ReportsViewModel 
          // On a fresh component this builds twelve singletons, the most of any case:
          // ReportsRepository, InvoiceRepository, EvtaNoDatabase, TaxSettings, BooksWriter,
          // BillKoroApi, BooksSync, PurchaseRepository, ExpenseRepository, SaleRepository,
          // DueRepository and BusinessRepository.
          return (T) new ReportsViewModel(singletonCImpl.reportsRepositoryProvider.get(), singletonCImpl.businessRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 46: // com.evtano.app.ui.screens.returns.ReturnFormViewModel 
          // Handle, then invoice, purchase, return and sale repositories; ReturnRepository needs
          // only returnDao and BooksWriter.
          return (T) new ReturnFormViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.returnRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get());

          case 47: // com.evtano.app.ui.screens.returns.ReturnPickViewModel 
          // Handle, sale, invoice and purchase repositories; no return repository is involved.
          return (T) new ReturnPickViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get());

          case 48: // com.evtano.app.ui.screens.returns.ReturnsViewModel 
          // Handle plus ReturnRepository only.
          return (T) new ReturnsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.returnRepositoryProvider.get());

          case 49: // com.evtano.app.ui.navigation.SessionViewModel 
          // On a fresh component this builds seven singletons: the six behind AuthRepository plus
          // ToolsRepository. The BooksSync argument is already cached by then, because BooksWriter
          // built it.
          return (T) new SessionViewModel(singletonCImpl.authRepositoryProvider.get(), singletonCImpl.booksSyncProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.toolsRepositoryProvider.get());

          case 50: // com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel 
          // The staff screens on ids 50 to 52 share one ToolsRepository; the detail and form
          // screens also take the handle.
          return (T) new StaffDetailViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get());

          case 51: // com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel 
          return (T) new StaffFormViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get());

          case 52: // com.evtano.app.ui.screens.tools.payroll.StaffListViewModel 
          return (T) new StaffListViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 53: // com.evtano.app.ui.screens.stock.StockViewModel 
          // StockViewModel takes only StockRepository, the same instance DashboardRepository and
          // NotificationsViewModel receive.
          return (T) new StockViewModel(singletonCImpl.stockRepositoryProvider.get());

          case 54: // com.evtano.app.ui.screens.tools.store.StoreOrderViewModel 
          // Handle plus ToolsRepository.
          return (T) new StoreOrderViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get());

          case 55: // com.evtano.app.ui.screens.tools.store.StorePhotosViewModel 
          // ToolsRepository plus Context.
          return (T) new StorePhotosViewModel(singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 56: // com.evtano.app.ui.screens.tools.store.StoreViewModel 
          return (T) new StoreViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 57: // com.evtano.app.ui.screens.subscription.SubscriptionViewModel 
          // AuthRepository only.
          return (T) new SubscriptionViewModel(singletonCImpl.authRepositoryProvider.get());

          case 58: // com.evtano.app.ui.screens.tools.tally.TallyViewModel 
          // ToolsRepository plus Context.
          return (T) new TallyViewModel(singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 59: // com.evtano.app.ui.screens.tools.settings.TaxListsViewModel 
          return (T) new TaxListsViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 60: // com.evtano.app.ui.components.UpdateViewModel 
          // Needs only BillKoroApi and the Context, so on a fresh component exactly one singleton
          // is built.
          return (T) new UpdateViewModel(singletonCImpl.billKoroApiProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 61: // com.evtano.app.ui.screens.tools.users.UserFormViewModel 
          // Handle plus ToolsRepository.
          return (T) new UserFormViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get());

          case 62: // com.evtano.app.ui.screens.tools.users.UsersViewModel 
          return (T) new UsersViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 63: // com.evtano.app.ui.screens.tools.reports.WebReportViewModel 
          // Handle, ToolsRepository and Context, the same pattern as EwayBillViewModel.
          return (T) new WebReportViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 64: // com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel 
          return (T) new WebReportsListViewModel(singletonCImpl.toolsRepositoryProvider.get());

          case 65: // com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel 
          // Five arguments; FeedRepository pulls in six repositories, so on a fresh component this
          // one case builds most of the data layer.
          return (T) new WebSettingsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.toolsRepositoryProvider.get(), singletonCImpl.booksWriterProvider.get(), singletonCImpl.feedRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only if a provider was created with an id outside 0 to 65; the AssertionError
          // carries the offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained component, kept by Hilt for an activity across configuration changes. It owns one
  // cached ActivityRetainedLifecycle and is the shared parent of that activity's components and of
  // every view model component created for it.
  private static final class ActivityRetainedCImpl extends EvtaNoApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck-wrapped, so repeated calls to getActivityRetainedLifecycle return one object for
     * the life of this component.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Only assigns the lifecycle provider; no lifecycle object exists until
      // getActivityRetainedLifecycle is first called.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only case this component's SwitchingProvider handles.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every call returns a new builder, and all activity components built from it share this
      // retained component and its lifecycle.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle through the factory; later calls return the cached
      // instance.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * A separate class from the other two SwitchingProviders of the same simple name. Ids are per
     * class, so id 0 here has nothing to do with id 0 in the singleton or view model providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service-level component. It depends only on the singleton component and supplies member
  // injection for PushService.
  private static final class ServiceCImpl extends EvtaNoApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectPushService(PushService pushService) {
      // Delegates to injectPushService2, which returns the same instance; that return value is not
      // used here.
      injectPushService2(pushService);
    }

    private PushService injectPushService2(PushService instance) {
      // Sets PushService's auth member to the cached AuthRepository. On a fresh component this get
      // builds AuthRepository and its five dependencies; repeated injections hand over the same
      // object.
      PushService_MembersInjector.injectAuth(instance, singletonCImpl.authRepositoryProvider.get());
      return instance;
    }
  }

  // Root component. It owns 23 DoubleCheck-wrapped singleton providers, ids 0 to 22, plus nine DAO
  // accessors that are not cached. It also hands out builders for the retained and service
  // components, which receive this object so they can read its providers.
  private static final class SingletonCImpl extends EvtaNoApp_HiltComponents.SingletonC {
    /**
     * Kept for the Context: every case that needs a Context calls provideContext on this module
     * rather than going through a cached provider.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Set before the constructor body, so initialize can pass it to each SwitchingProvider.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Field order here does not match provider ids; for example the API client is id 1 and
     * AuthRepository id 0. The case label in SwitchingProvider.get is the only authority on which
     * id builds which type.
     */
    private Provider<BillKoroApi> billKoroApiProvider;

    private Provider<EvtaNoDatabase> provideDatabaseProvider;

    private Provider<BusinessRepository> businessRepositoryProvider;

    private Provider<BooksWriter> booksWriterProvider;

    private Provider<BooksSync> booksSyncProvider;

    private Provider<AuthRepository> authRepositoryProvider;

    private Provider<ToolsRepository> toolsRepositoryProvider;

    private Provider<BackupManager> backupManagerProvider;

    private Provider<SaleRepository> saleRepositoryProvider;

    private Provider<InvoiceRepository> invoiceRepositoryProvider;

    private Provider<TaxSettings> taxSettingsProvider;

    private Provider<BillsRepository> billsRepositoryProvider;

    private Provider<MoneyRepository> moneyRepositoryProvider;

    private Provider<DueRepository> dueRepositoryProvider;

    private Provider<QuotationRepository> quotationRepositoryProvider;

    private Provider<PurchaseRepository> purchaseRepositoryProvider;

    private Provider<ExpenseRepository> expenseRepositoryProvider;

    private Provider<GstRepository> gstRepositoryProvider;

    private Provider<StockRepository> stockRepositoryProvider;

    private Provider<DashboardRepository> dashboardRepositoryProvider;

    private Provider<ReturnRepository> returnRepositoryProvider;

    private Provider<FeedRepository> feedRepositoryProvider;

    private Provider<ReportsRepository> reportsRepositoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Runs before any component method can be called, so all 23 provider fields are non-null by
      // the time a child builder or view model exists.
      initialize(applicationContextModuleParam);

    }

    /**
     * DAOs are not cached. Every accessor call asks DatabaseModule for a DAO from the one cached
     * EvtaNoDatabase. Each repository calls the accessors while it is being built;
     * MoneyRepository, for instance, makes three calls (payment, purchase and invoice). Whether
     * two calls return the same DAO object depends on the database, not on this class.
     */
    private BusinessDao businessDao() {
      // Each call asks provideDatabaseProvider first, which builds EvtaNoDatabase on the very
      // first call from any path and returns the cached instance afterwards, so whichever DAO is
      // requested first triggers database creation.
      return DatabaseModule_ProvideBusinessDaoFactory.provideBusinessDao(provideDatabaseProvider.get());
    }

    private ProductDao productDao() {
      // Read by four repositories: SaleRepository, InvoiceRepository, PurchaseRepository and
      // StockRepository.
      return DatabaseModule_ProvideProductDaoFactory.provideProductDao(provideDatabaseProvider.get());
    }

    private CustomerDao customerDao() {
      // Read by SaleRepository and DueRepository and, directly, by four view models: the document
      // preview and the invoice, purchase and quotation detail screens.
      return DatabaseModule_ProvideCustomerDaoFactory.provideCustomerDao(provideDatabaseProvider.get());
    }

    private InvoiceDao invoiceDao() {
      // Read by five repositories: InvoiceRepository, MoneyRepository, DueRepository,
      // GstRepository and ReportsRepository.
      return DatabaseModule_ProvideInvoiceDaoFactory.provideInvoiceDao(provideDatabaseProvider.get());
    }

    private PaymentDao paymentDao() {
      // Read by MoneyRepository and DueRepository.
      return DatabaseModule_ProvidePaymentDaoFactory.providePaymentDao(provideDatabaseProvider.get());
    }

    private PurchaseDao purchaseDao() {
      // Read by MoneyRepository, PurchaseRepository and DashboardRepository.
      return DatabaseModule_ProvidePurchaseDaoFactory.providePurchaseDao(provideDatabaseProvider.get());
    }

    private QuotationDao quotationDao() {
      // Read only by QuotationRepository.
      return DatabaseModule_ProvideQuotationDaoFactory.provideQuotationDao(provideDatabaseProvider.get());
    }

    private ExpenseDao expenseDao() {
      // Read only by ExpenseRepository.
      return DatabaseModule_ProvideExpenseDaoFactory.provideExpenseDao(provideDatabaseProvider.get());
    }

    private ReturnDao returnDao() {
      // Read only by ReturnRepository.
      return DatabaseModule_ProvideReturnDaoFactory.provideReturnDao(provideDatabaseProvider.get());
    }

    /**
     * Assigns all 23 providers without building anything, since no get runs here. The hard
     * ordering rule is that authRepositoryProvider exists before anything can read it, and that
     * setDelegate is called once before construction returns.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // BillKoroApi is a leaf that needs only the Context; the first networked singleton to be
      // built creates it.
      this.billKoroApiProvider = DoubleCheck.provider(new SwitchingProvider<BillKoroApi>(singletonCImpl, 1));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<EvtaNoDatabase>(singletonCImpl, 3));
      // Starts as an empty DelegateFactory; calling get on it before setDelegate runs would fail,
      // so no provider may be used until initialize has finished.
      this.authRepositoryProvider = new DelegateFactory<>();
      // Assigned before BooksWriter even though its id is 5 and BooksWriter's is 4; the order is
      // irrelevant because each provider reads fields only when get runs.
      this.booksSyncProvider = DoubleCheck.provider(new SwitchingProvider<BooksSync>(singletonCImpl, 5));
      this.booksWriterProvider = DoubleCheck.provider(new SwitchingProvider<BooksWriter>(singletonCImpl, 4));
      this.businessRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BusinessRepository>(singletonCImpl, 2));
      // Installs the real provider, a DoubleCheck around id 0, after which get builds
      // AuthRepository once and returns it thereafter. DelegateFactory.setDelegate throws
      // IllegalStateException if a delegate is already set, so this must happen exactly once.
      DelegateFactory.setDelegate(authRepositoryProvider, DoubleCheck.provider(new SwitchingProvider<AuthRepository>(singletonCImpl, 0)));
      this.toolsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ToolsRepository>(singletonCImpl, 6));
      this.backupManagerProvider = DoubleCheck.provider(new SwitchingProvider<BackupManager>(singletonCImpl, 7));
      this.saleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SaleRepository>(singletonCImpl, 8));
      // TaxSettings is read by InvoiceRepository, QuotationRepository and PurchaseRepository when
      // they are built, and directly by two view models.
      this.taxSettingsProvider = DoubleCheck.provider(new SwitchingProvider<TaxSettings>(singletonCImpl, 11));
      this.invoiceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InvoiceRepository>(singletonCImpl, 10));
      // BillsRepository is assigned after InvoiceRepository, though lazy reads would make either
      // order work.
      this.billsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BillsRepository>(singletonCImpl, 9));
      this.moneyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MoneyRepository>(singletonCImpl, 12));
      this.dueRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DueRepository>(singletonCImpl, 13));
      this.quotationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QuotationRepository>(singletonCImpl, 14));
      this.purchaseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseRepository>(singletonCImpl, 15));
      this.expenseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExpenseRepository>(singletonCImpl, 16));
      this.gstRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GstRepository>(singletonCImpl, 17));
      // StockRepository is assigned before DashboardRepository, which takes it; as elsewhere, the
      // dependency is resolved only at get time.
      this.stockRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<StockRepository>(singletonCImpl, 19));
      this.dashboardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DashboardRepository>(singletonCImpl, 18));
      this.returnRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReturnRepository>(singletonCImpl, 21));
      // FeedRepository combines six repositories, so any of them that is missing from the cache is
      // built when the feed is first requested.
      this.feedRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FeedRepository>(singletonCImpl, 20));
      // ReportsRepository is the last field assigned and the widest consumer, taking five
      // repositories and one DAO.
      this.reportsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReportsRepository>(singletonCImpl, 22));
    }

    /**
     * Empty: this component injects no members into EvtaNoApp.
     */
    @Override
    public void injectEvtaNoApp(EvtaNoApp evtaNoApp) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set means no module contributed a value, so Hilt keeps its default for that
      // fragment option.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Every call returns a new builder; each retained component built from one reads this
      // object's providers, so all activities share one set of singletons.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new builder; services therefore get the same singletons activities
      // see.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Singleton-level dispatcher for ids 0 to 22. It caches nothing itself; the DoubleCheck
     * wrappers assigned in initialize do. Cases fetch dependencies through the provider fields, so
     * a dependency is built at most once however many cases ask for it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.evtano.app.data.auth.AuthRepository 
          // On a fresh component this builds five other singletons along the way: BillKoroApi,
          // then BusinessRepository, whose DAO call creates EvtaNoDatabase and whose BooksWriter
          // builds BooksSync.
          return (T) new AuthRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.billKoroApiProvider.get(), singletonCImpl.businessRepositoryProvider.get());

          case 1: // com.evtano.app.data.remote.BillKoroApi 
          // Needs nothing but the Context, so building the API client never triggers another
          // singleton.
          return (T) new BillKoroApi(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.evtano.app.data.repository.BusinessRepository 
          // Calls businessDao once during construction, which forces the database into existence,
          // then takes the cached BooksWriter.
          return (T) new BusinessRepository(singletonCImpl.businessDao(), singletonCImpl.booksWriterProvider.get());

          case 3: // com.evtano.app.data.local.EvtaNoDatabase 
          // The database comes from DatabaseModule's factory using the Context. All nine DAO
          // accessors, BooksSync, BackupManager and CloudSyncViewModel go through this cached
          // provider, so one EvtaNoDatabase serves the whole component.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.evtano.app.data.books.BooksWriter 
          // BooksWriter receives authRepositoryProvider as an object rather than an instance, so
          // building it here calls no get on the auth provider; that is what lets
          // BusinessRepository, which needs BooksWriter, be built while AuthRepository itself is
          // still under construction.
          return (T) new BooksWriter(singletonCImpl.billKoroApiProvider.get(), singletonCImpl.authRepositoryProvider, singletonCImpl.booksSyncProvider.get());

          case 5: // com.evtano.app.data.books.BooksSync 
          // Takes the database, the API client, the auth provider object and the Context; on a
          // fresh component it builds two other singletons, the database and the API client.
          return (T) new BooksSync(singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.billKoroApiProvider.get(), singletonCImpl.authRepositoryProvider, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.evtano.app.data.tools.ToolsRepository 
          // Same pattern as BooksSync, taking the auth provider object rather than an instance; it
          // reuses the cached BooksSync, so on a fresh component it builds at most three others.
          return (T) new ToolsRepository(singletonCImpl.billKoroApiProvider.get(), singletonCImpl.authRepositoryProvider, singletonCImpl.booksSyncProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.evtano.app.utils.BackupManager 
          // Wraps the cached database; it is the only singleton that BackupViewModel needs.
          return (T) new BackupManager(singletonCImpl.provideDatabaseProvider.get());

          case 8: // com.evtano.app.data.repository.SaleRepository 
          // Makes two DAO accessor calls, product then customer, before taking the cached
          // BooksWriter.
          return (T) new SaleRepository(singletonCImpl.productDao(), singletonCImpl.customerDao(), singletonCImpl.booksWriterProvider.get());

          case 9: // com.evtano.app.data.repository.BillsRepository 
          // Has no DAO of its own; it only wraps InvoiceRepository, so it shares that instance
          // with every other consumer.
          return (T) new BillsRepository(singletonCImpl.invoiceRepositoryProvider.get());

          case 10: // com.evtano.app.data.repository.InvoiceRepository 
          // Makes two DAO calls and takes TaxSettings and BooksWriter. Six other repositories pull
          // it in: bills, due, GST, dashboard, feed and reports, and all of them share this one
          // instance.
          return (T) new InvoiceRepository(singletonCImpl.invoiceDao(), singletonCImpl.productDao(), singletonCImpl.taxSettingsProvider.get(), singletonCImpl.booksWriterProvider.get());

          case 11: // com.evtano.app.utils.TaxSettings 
          // Needs only the Context, so it is a leaf in the graph.
          return (T) new TaxSettings(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.evtano.app.data.repository.MoneyRepository 
          // Also pulled in through FeedRepository, so any view model that takes FeedRepository,
          // such as HomeViewModel, builds it too.
          return (T) new MoneyRepository(singletonCImpl.paymentDao(), singletonCImpl.purchaseDao(), singletonCImpl.invoiceDao(), singletonCImpl.booksWriterProvider.get());

          case 13: // com.evtano.app.data.repository.DueRepository 
          // Arguments evaluate left to right. On a first build this makes the invoice, payment and
          // customer DAO calls, then gets InvoiceRepository, which on a fresh component adds
          // invoice and product DAO calls, five in all.
          return (T) new DueRepository(singletonCImpl.invoiceDao(), singletonCImpl.paymentDao(), singletonCImpl.customerDao(), singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.booksWriterProvider.get());

          case 14: // com.evtano.app.data.repository.QuotationRepository 
          // One DAO call, plus the cached TaxSettings and BooksWriter.
          return (T) new QuotationRepository(singletonCImpl.quotationDao(), singletonCImpl.taxSettingsProvider.get(), singletonCImpl.booksWriterProvider.get());

          case 15: // com.evtano.app.data.repository.PurchaseRepository 
          // Two DAO calls, purchase then product, plus TaxSettings and BooksWriter; the same shape
          // as InvoiceRepository.
          return (T) new PurchaseRepository(singletonCImpl.purchaseDao(), singletonCImpl.productDao(), singletonCImpl.taxSettingsProvider.get(), singletonCImpl.booksWriterProvider.get());

          case 16: // com.evtano.app.data.repository.ExpenseRepository 
          // One DAO call plus BooksWriter.
          return (T) new ExpenseRepository(singletonCImpl.expenseDao(), singletonCImpl.booksWriterProvider.get());

          case 17: // com.evtano.app.data.repository.GstRepository 
          // InvoiceRepository is fetched first, so the direct invoiceDao call that follows finds
          // the database already built.
          return (T) new GstRepository(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.invoiceDao(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get());

          case 18: // com.evtano.app.data.repository.DashboardRepository 
          // Takes two repositories and one DAO; StockRepository is built here if no stock screen
          // has asked for it yet.
          return (T) new DashboardRepository(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.stockRepositoryProvider.get(), singletonCImpl.purchaseDao());

          case 19: // com.evtano.app.data.repository.StockRepository 
          // One DAO call, BooksWriter and the Context.
          return (T) new StockRepository(singletonCImpl.productDao(), singletonCImpl.booksWriterProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.evtano.app.data.repository.FeedRepository 
          // Combines six repositories and no DAO; on a fresh component this single case builds
          // eleven singletons: these six plus EvtaNoDatabase, TaxSettings, BooksWriter,
          // BillKoroApi and BooksSync.
          return (T) new FeedRepository(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.moneyRepositoryProvider.get(), singletonCImpl.returnRepositoryProvider.get(), singletonCImpl.quotationRepositoryProvider.get(), singletonCImpl.expenseRepositoryProvider.get());

          case 21: // com.evtano.app.data.repository.ReturnRepository 
          // One DAO call plus BooksWriter.
          return (T) new ReturnRepository(singletonCImpl.returnDao(), singletonCImpl.booksWriterProvider.get());

          case 22: // com.evtano.app.data.repository.ReportsRepository 
          // Arguments evaluate left to right, so InvoiceRepository is cached before DueRepository
          // asks for it, and DueRepository reuses that instance instead of triggering a second
          // build.
          return (T) new ReportsRepository(singletonCImpl.invoiceRepositoryProvider.get(), singletonCImpl.invoiceDao(), singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.expenseRepositoryProvider.get(), singletonCImpl.saleRepositoryProvider.get(), singletonCImpl.dueRepositoryProvider.get());

          // Any id outside 0 to 22 throws AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
