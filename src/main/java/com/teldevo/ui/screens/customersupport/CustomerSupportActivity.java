/*
 * Shows a vertical list of customer support items in a screen titled from its intent. createIntent
 * builds the items from a CustomerSupportInfo and parcels them with the tracking screen name and
 * the title. createViewModel reads them back and pairs them with a launcher. setupContent applies
 * window insets on phones, configures the toolbar and hands the items to a
 * CustomerSupportController whose adapter fills the RecyclerView.
 */
package com.teldevo.ui.screens.customersupport;

import app.resources.DrawableRes;
import app.resources.StringResources;

import databinding.CustomerSupportActivityBinding;

import app.lifecycle.LayoutIds;

import app.datetime.CustomerSupportController;
import app.datetime.CustomerSupportItemsBuilder;

import base.BaseActivity;
import app.base.FragmentViewModel;

import views.ViewPaddings;

import insets.InsetsObserver;

import resources.ResourceStrings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.shared.common.model.CustomerSupportInfo;
import com.teldevo.shared.common.tracking.TrackingScreen;

import java.util.ArrayList;
import java.util.Locale;

import device.DeviceType;

import config.CustomerSupportInfoProvider;
import kotlin.Unit;

import remoteconfig.RemoteConfig;

public class CustomerSupportActivity extends BaseActivity {

    /**
     * Injected by CustomerSupportInjector and passed to the launcher in createViewModel, so it
     * must be set before that runs.
     */
    CustomerSupportInfoProvider infoProvider;

    RemoteConfig tracker;

    public static Intent createIntent(Context context, CustomerSupportInfo customerSupportInfo, Locale locale, String screen, boolean extendedItems, boolean useBrandTitle) {
        CustomerSupportItemsBuilder itemsBuilder = new CustomerSupportItemsBuilder(customerSupportInfo, extendedItems, locale);
        Intent intent = new Intent(context, (Class<?>) CustomerSupportActivity.class);
        // The items are built once here, using the extended flag and the locale, and travel as a
        // parcelable list. The screen extra must be a TrackingScreen constant name.
        intent.putParcelableArrayListExtra("items", new ArrayList<>(itemsBuilder.build(context)));
        intent.putExtra("screen", screen);
        // useBrandTitle picks the brand-name title; otherwise the generic customer service string
        // is used.
        intent.putExtra("title", useBrandTitle ? ResourceStrings.INSTANCE.getStringWithBrandName(context, StringResources.app_customer_support_brand_title) : context.getString(StringResources.app_booking_customer_service));
        return intent;
    }

    private static void applyPadding(CustomerSupportActivityBinding binding, int topInset, int bottomInset) {
        ViewPaddings.setTopPadding(binding.toolbar, topInset);
        ViewPaddings.setBottomPadding(binding.recyclerView, bottomInset);
    }

    @Override
    protected CustomerSupportViewModel createViewModel(Bundle bundle) {
        ArrayList parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("items");
        String stringExtra = getIntent().getStringExtra("screen");
        // A missing items extra becomes an empty list. TrackingScreen.valueOf throws if the screen
        // extra is null or not a constant name, so callers must pass a name such as
        // TrackingScreen.CUSTOMER_SUPPORT.name().
        return new CustomerSupportViewModel(getTracker(), new CustomerSupportLauncher(this, this.infoProvider, this.environmentSettings), parcelableArrayListExtra == null ? new ArrayList() : parcelableArrayListExtra, TrackingScreen.valueOf(stringExtra));
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.customer_support_activity;
    }

    @Override
    protected void onBindViewModel(ViewDataBinding viewDataBinding, FragmentViewModel fragmentViewModel) {
        setupContent((CustomerSupportActivityBinding) viewDataBinding, (CustomerSupportViewModel) fragmentViewModel);
    }

    protected void setupContent(CustomerSupportActivityBinding binding, CustomerSupportViewModel customerSupportViewModel) {
        DeviceType deviceType = DeviceType.INSTANCE;
        // On phones, the inset observer pads the toolbar by the top inset and the list by the
        // bottom inset; the Kotlin callback must return Unit.
        if (!deviceType.isTablet()) {
            new InsetsObserver(binding.getRoot(), (topInset, bottomInset) -> {
                applyPadding(binding, topInset, bottomInset);
                return Unit.INSTANCE;
            });
        }
        setupToolbar(binding.toolbar, true, true, true, deviceType.isTablet() ? DrawableRes.ic_close_24dp : DrawableRes.ic_arrow_left_light_24dp);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // On tablets, clearing the scroll flags keeps the toolbar fixed; the instanceof check
        // skips this when the toolbar is not inside an AppBarLayout.
        if (deviceType.isTablet() && (binding.toolbar.getLayoutParams() instanceof AppBarLayout.LayoutParams)) {
            ((AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams()).setScrollFlags(0);
        }
        CustomerSupportController customerSupportController = new CustomerSupportController(customerSupportViewModel);
        customerSupportController.setItems(customerSupportViewModel.getItems());
        // 1 is vertical orientation, and the layout is not reversed.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        binding.recyclerView.setAdapter(customerSupportController.getAdapter());
        binding.recyclerView.setFocusable(false);
    }
}
