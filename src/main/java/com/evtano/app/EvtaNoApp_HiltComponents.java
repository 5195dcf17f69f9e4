/*
 * Declares the Dagger component tree that Hilt uses to inject the app. It has a @Singleton root,
 * SingletonC, and subcomponents for activity-retained, activity, view-model, fragment, view,
 * view-with-fragment and service lifetimes. A parent reaches a child only through a builder module
 * at the end of the file, which names the child as a subcomponent and binds its Builder to the
 * matching Hilt builder type. That gives the chain SingletonC, ActivityRetainedC, ActivityC,
 * FragmentC, ViewWithFragmentC, with ViewC under ActivityC, ViewModelC under ActivityRetainedC and
 * ServiceC under SingletonC. Bindings installed in a parent, such as those from DatabaseModule,
 * are visible to every descendant but never the other way round. Injection targets appear as
 * injector interfaces: EvtaNoApp on the root, MainActivity on ActivityC and PushService on
 * ServiceC.
 */
package com.evtano.app;

import com.evtano.app.di.DatabaseModule;
import com.evtano.app.ui.components.ProfileBarViewModel_HiltModules;
import com.evtano.app.ui.components.UpdateViewModel_HiltModules;
import com.evtano.app.ui.navigation.SessionViewModel_HiltModules;
import com.evtano.app.ui.screens.auth.LoginViewModel_HiltModules;
import com.evtano.app.ui.screens.bills.BillsViewModel_HiltModules;
import com.evtano.app.ui.screens.due.CustomerLedgerViewModel_HiltModules;
import com.evtano.app.ui.screens.due.DueBookViewModel_HiltModules;
import com.evtano.app.ui.screens.expenses.ExpensesViewModel_HiltModules;
import com.evtano.app.ui.screens.gst.GstReportsViewModel_HiltModules;
import com.evtano.app.ui.screens.home.HomeViewModel_HiltModules;
import com.evtano.app.ui.screens.invoice.InvoiceDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.money.CashBankViewModel_HiltModules;
import com.evtano.app.ui.screens.money.PaymentsViewModel_HiltModules;
import com.evtano.app.ui.screens.money.RecordPaymentViewModel_HiltModules;
import com.evtano.app.ui.screens.more.HelpViewModel_HiltModules;
import com.evtano.app.ui.screens.more.MoreViewModel_HiltModules;
import com.evtano.app.ui.screens.notifications.NotificationsViewModel_HiltModules;
import com.evtano.app.ui.screens.onboarding.CreateShopViewModel_HiltModules;
import com.evtano.app.ui.screens.parties.PartiesViewModel_HiltModules;
import com.evtano.app.ui.screens.parties.PartyDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.paymentqr.PaymentQrViewModel_HiltModules;
import com.evtano.app.ui.screens.preview.DocumentPreviewViewModel_HiltModules;
import com.evtano.app.ui.screens.purchase.NewPurchaseViewModel_HiltModules;
import com.evtano.app.ui.screens.purchase.PurchaseDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.purchase.PurchaseViewModel_HiltModules;
import com.evtano.app.ui.screens.quotation.QuotationDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.quotation.QuotationsViewModel_HiltModules;
import com.evtano.app.ui.screens.reports.ReportsViewModel_HiltModules;
import com.evtano.app.ui.screens.returns.ReturnFormViewModel_HiltModules;
import com.evtano.app.ui.screens.returns.ReturnPickViewModel_HiltModules;
import com.evtano.app.ui.screens.returns.ReturnsViewModel_HiltModules;
import com.evtano.app.ui.screens.sale.NewSaleViewModel_HiltModules;
import com.evtano.app.ui.screens.settings.BackupViewModel_HiltModules;
import com.evtano.app.ui.screens.settings.CloudSyncViewModel_HiltModules;
import com.evtano.app.ui.screens.settings.PrinterViewModel_HiltModules;
import com.evtano.app.ui.screens.stock.ItemDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.stock.ProductFormViewModel_HiltModules;
import com.evtano.app.ui.screens.stock.StockViewModel_HiltModules;
import com.evtano.app.ui.screens.subscription.SubscriptionViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.barcode.BarcodeLabelsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.bulkedit.BulkEditViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.casharing.CaSharingViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.closefy.CloseFyViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.godowns.GodownsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.gst.EInvoiceViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.gst.EwayBillViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.gstrates.GstRatesViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.marketing.MarketingViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.payroll.StaffDetailViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.payroll.StaffFormViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.payroll.StaffListViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.recover.RecoverBillsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.recurring.AutomateViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.recurring.AutomatedBillsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.refer.ReferViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.reports.WebReportViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.reports.WebReportsListViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.settings.AccountSettingsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.settings.TaxListsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.settings.WebSettingsViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.store.StoreOrderViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.store.StorePhotosViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.store.StoreViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.tally.TallyViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.users.UserFormViewModel_HiltModules;
import com.evtano.app.ui.screens.tools.users.UsersViewModel_HiltModules;
import com.evtano.app.utils.push.PushService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Outer holder for the whole component tree, with no state of its own. Every component and module
 * is nested here, so each can refer to another's Builder by its simple name.
 */
public final class EvtaNoApp_HiltComponents {
  /**
   * Private and empty so the holder is never instantiated; only its nested types are used.
   */
  private EvtaNoApp_HiltComponents() {
  }

  @Component(
      modules = {
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
       })
  @Singleton
  public abstract static class SingletonC implements EvtaNoApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Leaf component for views created with a fragment context. It installs no modules and exposes
   * no entry points, so it only sees bindings inherited from FragmentC and the components above
   * it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * ViewWithFragmentCBuilderModule binds this builder to Hilt's
     * ViewWithFragmentComponentBuilder, and ViewComponentManager reaches it through FragmentC's
     * entry point. That is why FragmentC must install that module.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component, a child of ActivityC through FragmentCBuilderModule.
   * DefaultViewModelFactories.FragmentEntryPoint lets a fragment obtain the view-model factory.
   * The ViewWithFragment builder entry point, together with ViewWithFragmentCBuilderModule, is
   * what lets views inside a fragment get their own component.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
       })
  public abstract static class FragmentC implements DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      FragmentComponent,
      GeneratedComponent {
    // Bound to FragmentComponentBuilder in FragmentCBuilderModule, so FragmentComponentManager,
    // calling through ActivityC's entry point, receives this builder and uses it to create a
    // FragmentC.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Activity-level component, created from ActivityRetainedC through ActivityCBuilderModule. Its
   * modules make the activity available as a binding, install the default view-model factories,
   * and make FragmentC and ViewC its children. It implements MainActivity_GeneratedInjector, so
   * MainActivity is injected here and can use bindings from ActivityRetainedC and SingletonC.
   * ActivityCreatorEntryPoint lets the view-model factory reach the ViewModelC builder, which this
   * component inherits from ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
       })
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      MainActivity_GeneratedInjector,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder in ActivityCBuilderModule, which ActivityRetainedC
    // installs. ActivityComponentManager gets it through ActivityRetainedC's entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Leaf component for views attached directly to an activity. Like ViewWithFragmentC it has no
   * modules and only inherits bindings, here from ActivityC and above, so fragment bindings are
   * not reachable from it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * ViewComponentManager reaches this builder through ActivityC's
     * ViewComponentBuilderEntryPoint, after ViewCBuilderModule binds it to ViewComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          AutomateViewModel_HiltModules.BindsModule.class,
          AutomatedBillsViewModel_HiltModules.BindsModule.class,
          BackupViewModel_HiltModules.BindsModule.class,
          BarcodeLabelsViewModel_HiltModules.BindsModule.class,
          BillsViewModel_HiltModules.BindsModule.class,
          BulkEditViewModel_HiltModules.BindsModule.class,
          CaSharingViewModel_HiltModules.BindsModule.class,
          CashBankViewModel_HiltModules.BindsModule.class,
          CloseFyViewModel_HiltModules.BindsModule.class,
          CloudSyncViewModel_HiltModules.BindsModule.class,
          CreateShopViewModel_HiltModules.BindsModule.class,
          CustomerLedgerViewModel_HiltModules.BindsModule.class,
          DocumentPreviewViewModel_HiltModules.BindsModule.class,
          DueBookViewModel_HiltModules.BindsModule.class,
          EInvoiceViewModel_HiltModules.BindsModule.class,
          EwayBillViewModel_HiltModules.BindsModule.class,
          ExpensesViewModel_HiltModules.BindsModule.class,
          GodownsViewModel_HiltModules.BindsModule.class,
          GstRatesViewModel_HiltModules.BindsModule.class,
          GstReportsViewModel_HiltModules.BindsModule.class,
          HelpViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          InvoiceDetailViewModel_HiltModules.BindsModule.class,
          ItemDetailViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MarketingViewModel_HiltModules.BindsModule.class,
          MoreViewModel_HiltModules.BindsModule.class,
          NewPurchaseViewModel_HiltModules.BindsModule.class,
          NewSaleViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          PartiesViewModel_HiltModules.BindsModule.class,
          PartyDetailViewModel_HiltModules.BindsModule.class,
          PaymentQrViewModel_HiltModules.BindsModule.class,
          PaymentsViewModel_HiltModules.BindsModule.class,
          PrinterViewModel_HiltModules.BindsModule.class,
          ProductFormViewModel_HiltModules.BindsModule.class,
          ProfileBarViewModel_HiltModules.BindsModule.class,
          PurchaseDetailViewModel_HiltModules.BindsModule.class,
          PurchaseViewModel_HiltModules.BindsModule.class,
          QuotationDetailViewModel_HiltModules.BindsModule.class,
          QuotationsViewModel_HiltModules.BindsModule.class,
          RecordPaymentViewModel_HiltModules.BindsModule.class,
          RecoverBillsViewModel_HiltModules.BindsModule.class,
          ReferViewModel_HiltModules.BindsModule.class,
          ReportsViewModel_HiltModules.BindsModule.class,
          ReturnFormViewModel_HiltModules.BindsModule.class,
          ReturnPickViewModel_HiltModules.BindsModule.class,
          ReturnsViewModel_HiltModules.BindsModule.class,
          SessionViewModel_HiltModules.BindsModule.class,
          StaffDetailViewModel_HiltModules.BindsModule.class,
          StaffFormViewModel_HiltModules.BindsModule.class,
          StaffListViewModel_HiltModules.BindsModule.class,
          StockViewModel_HiltModules.BindsModule.class,
          StoreOrderViewModel_HiltModules.BindsModule.class,
          StorePhotosViewModel_HiltModules.BindsModule.class,
          StoreViewModel_HiltModules.BindsModule.class,
          SubscriptionViewModel_HiltModules.BindsModule.class,
          TallyViewModel_HiltModules.BindsModule.class,
          TaxListsViewModel_HiltModules.BindsModule.class,
          UpdateViewModel_HiltModules.BindsModule.class,
          UserFormViewModel_HiltModules.BindsModule.class,
          UsersViewModel_HiltModules.BindsModule.class,
          WebReportViewModel_HiltModules.BindsModule.class,
          WebReportsListViewModel_HiltModules.BindsModule.class,
          WebSettingsViewModel_HiltModules.BindsModule.class
       })
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder in ViewModelCBuilderModule. The view-model factory uses
    // it to build a ViewModelC when it creates a view model.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-retained component, a child of SingletonC, which Hilt keeps across configuration
   * changes of one activity. Each KeyModule marks its view model class as one Hilt may create, so
   * the factory can tell Hilt view models from others. The lifecycle module and
   * SavedStateHandleModule add the retained lifecycle and saved state. It installs
   * ActivityCBuilderModule and ViewModelCBuilderModule, making ActivityC and ViewModelC its
   * children, so a view model sees bindings from here and SingletonC but none from an activity.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          AutomateViewModel_HiltModules.KeyModule.class,
          AutomatedBillsViewModel_HiltModules.KeyModule.class,
          BackupViewModel_HiltModules.KeyModule.class,
          BarcodeLabelsViewModel_HiltModules.KeyModule.class,
          BillsViewModel_HiltModules.KeyModule.class,
          BulkEditViewModel_HiltModules.KeyModule.class,
          CaSharingViewModel_HiltModules.KeyModule.class,
          CashBankViewModel_HiltModules.KeyModule.class,
          CloseFyViewModel_HiltModules.KeyModule.class,
          CloudSyncViewModel_HiltModules.KeyModule.class,
          CreateShopViewModel_HiltModules.KeyModule.class,
          CustomerLedgerViewModel_HiltModules.KeyModule.class,
          DocumentPreviewViewModel_HiltModules.KeyModule.class,
          DueBookViewModel_HiltModules.KeyModule.class,
          EInvoiceViewModel_HiltModules.KeyModule.class,
          EwayBillViewModel_HiltModules.KeyModule.class,
          ExpensesViewModel_HiltModules.KeyModule.class,
          GodownsViewModel_HiltModules.KeyModule.class,
          GstRatesViewModel_HiltModules.KeyModule.class,
          GstReportsViewModel_HiltModules.KeyModule.class,
          HelpViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          InvoiceDetailViewModel_HiltModules.KeyModule.class,
          ItemDetailViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MarketingViewModel_HiltModules.KeyModule.class,
          MoreViewModel_HiltModules.KeyModule.class,
          NewPurchaseViewModel_HiltModules.KeyModule.class,
          NewSaleViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          PartiesViewModel_HiltModules.KeyModule.class,
          PartyDetailViewModel_HiltModules.KeyModule.class,
          PaymentQrViewModel_HiltModules.KeyModule.class,
          PaymentsViewModel_HiltModules.KeyModule.class,
          PrinterViewModel_HiltModules.KeyModule.class,
          ProductFormViewModel_HiltModules.KeyModule.class,
          ProfileBarViewModel_HiltModules.KeyModule.class,
          PurchaseDetailViewModel_HiltModules.KeyModule.class,
          PurchaseViewModel_HiltModules.KeyModule.class,
          QuotationDetailViewModel_HiltModules.KeyModule.class,
          QuotationsViewModel_HiltModules.KeyModule.class,
          RecordPaymentViewModel_HiltModules.KeyModule.class,
          RecoverBillsViewModel_HiltModules.KeyModule.class,
          ReferViewModel_HiltModules.KeyModule.class,
          ReportsViewModel_HiltModules.KeyModule.class,
          ReturnFormViewModel_HiltModules.KeyModule.class,
          ReturnPickViewModel_HiltModules.KeyModule.class,
          ReturnsViewModel_HiltModules.KeyModule.class,
          SessionViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          StaffDetailViewModel_HiltModules.KeyModule.class,
          StaffFormViewModel_HiltModules.KeyModule.class,
          StaffListViewModel_HiltModules.KeyModule.class,
          StockViewModel_HiltModules.KeyModule.class,
          StoreOrderViewModel_HiltModules.KeyModule.class,
          StorePhotosViewModel_HiltModules.KeyModule.class,
          StoreViewModel_HiltModules.KeyModule.class,
          SubscriptionViewModel_HiltModules.KeyModule.class,
          TallyViewModel_HiltModules.KeyModule.class,
          TaxListsViewModel_HiltModules.KeyModule.class,
          UpdateViewModel_HiltModules.KeyModule.class,
          UserFormViewModel_HiltModules.KeyModule.class,
          UsersViewModel_HiltModules.KeyModule.class,
          WebReportViewModel_HiltModules.KeyModule.class,
          WebReportsListViewModel_HiltModules.KeyModule.class,
          WebSettingsViewModel_HiltModules.KeyModule.class
       })
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule on the root. The
    // retained-component manager fetches it through SingletonC's builder entry point.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component, a child of SingletonC through ServiceCBuilderModule. It implements
   * PushService_GeneratedInjector, so PushService is injected here. It lists no modules of its
   * own, so its bindings are the ones SingletonC provides.
   */
  @Subcomponent
  public abstract static class ServiceC implements PushService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceComponentManager obtains this builder through SingletonC's
     * ServiceComponentBuilderEntryPoint, after ServiceCBuilderModule binds it to
     * ServiceComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Hilt's ViewComponentManager asks for ViewWithFragmentComponentBuilder, not
     * ViewWithFragmentC.Builder; this alias is how that request reaches the concrete builder.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity component and not of the
   * retained or singleton ones.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    /**
     * Lets FragmentComponentBuilderEntryPoint on ActivityC return FragmentC.Builder under the
     * generic type.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC next to FragmentCBuilderModule, so ViewC and FragmentC are siblings and
   * a plain view cannot see fragment bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    /**
     * Serves ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, not ActivityC, so ViewModelC sits below the retained component
   * and its view models cannot reach ActivityC bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    /**
     * Resolved through ActivityC's ActivityCreatorEntryPoint, which inherits this binding from
     * ActivityRetainedC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, making ActivityC a child of the retained component so activity
   * bindings can use retained and singleton ones.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    /**
     * Serves ActivityComponentBuilderEntryPoint on ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC; together with ServiceCBuilderModule it sets the root's only two
   * children.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Lets the ActivityRetainedComponentBuilderEntryPoint on SingletonC hand out
     * ActivityRetainedC.Builder.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so ServiceC sits directly below the root and sees no activity-level
   * bindings.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    /**
     * Serves ServiceComponentBuilderEntryPoint on SingletonC. Without this binding that entry
     * point would have nothing to return, and Dagger would not build the component.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
