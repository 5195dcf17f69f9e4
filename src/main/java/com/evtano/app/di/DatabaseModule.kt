/*
 * Builds the app's single Room database and exposes each of its DAOs to Hilt injection.
 * provideDatabase creates the database once; every DAO provider receives that same instance and
 * returns the matching accessor, so all DAOs share one database connection pool.
 */
package com.evtano.app.di

import android.content.Context
import androidx.room.Room
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.local.dao.BusinessDao
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.local.dao.ExpenseDao
import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.dao.PaymentDao
import com.evtano.app.data.local.dao.ProductDao
import com.evtano.app.data.local.dao.PurchaseDao
import com.evtano.app.data.local.dao.QuotationDao
import com.evtano.app.data.local.dao.ReturnDao
import com.evtano.app.data.local.dao.SyncDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): EvtaNoDatabase {
        // The file name "books.db" identifies the on-disk store, so renaming it would open a new
        // empty database. The migrations form a chain of single-version steps from 1 to 19, and
        // Room applies them in sequence to upgrade an older file. No destructive fallback is
        // configured, so a missing step makes Room fail when opening an older file.
        return Room.databaseBuilder(context, EvtaNoDatabase::class.java, "books.db")
            .addMigrations(
                EvtaNoDatabase.MIGRATION_1_2,
                EvtaNoDatabase.MIGRATION_2_3,
                EvtaNoDatabase.MIGRATION_3_4,
                EvtaNoDatabase.MIGRATION_4_5,
                EvtaNoDatabase.MIGRATION_5_6,
                EvtaNoDatabase.MIGRATION_6_7,
                EvtaNoDatabase.MIGRATION_7_8,
                EvtaNoDatabase.MIGRATION_8_9,
                EvtaNoDatabase.MIGRATION_9_10,
                EvtaNoDatabase.MIGRATION_10_11,
                EvtaNoDatabase.MIGRATION_11_12,
                EvtaNoDatabase.MIGRATION_12_13,
                EvtaNoDatabase.MIGRATION_13_14,
                EvtaNoDatabase.MIGRATION_14_15,
                EvtaNoDatabase.MIGRATION_15_16,
                EvtaNoDatabase.MIGRATION_16_17,
                EvtaNoDatabase.MIGRATION_17_18,
                EvtaNoDatabase.MIGRATION_18_19
            )
            .build()
    }

    /**
     * Each DAO provider only forwards to the database's accessor and holds no state of its own.
     */
    @Provides fun provideBusinessDao(db: EvtaNoDatabase): BusinessDao = db.businessDao()
    @Provides fun provideProductDao(db: EvtaNoDatabase): ProductDao = db.productDao()
    @Provides fun provideCustomerDao(db: EvtaNoDatabase): CustomerDao = db.customerDao()
    @Provides fun provideInvoiceDao(db: EvtaNoDatabase): InvoiceDao = db.invoiceDao()
    @Provides fun providePurchaseDao(db: EvtaNoDatabase): PurchaseDao = db.purchaseDao()
    @Provides fun providePaymentDao(db: EvtaNoDatabase): PaymentDao = db.paymentDao()
    @Provides fun provideExpenseDao(db: EvtaNoDatabase): ExpenseDao = db.expenseDao()
    @Provides fun provideQuotationDao(db: EvtaNoDatabase): QuotationDao = db.quotationDao()
    @Provides fun provideSyncDao(db: EvtaNoDatabase): SyncDao = db.syncDao()
    @Provides fun provideReturnDao(db: EvtaNoDatabase): ReturnDao = db.returnDao()
}
