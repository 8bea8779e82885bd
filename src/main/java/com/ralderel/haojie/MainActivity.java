/*
 * Hosts a three-tab main screen whose tab contents are the home, loan list and "my" fragments, and
 * shows the current city in a toolbar. In onCreate it hands the optional JSON "data" extra to the
 * home fragment and picks the first tab from the optional "tab" extra. Location updates from the
 * application's shared location manager run between onStart and onStop. An upgrade checker is
 * built in onPostCreate and run on each onPostResume. A city picked in CitySelectionActivity is
 * stored under "selected_city" and posted on the EventBus as a TextHolder.
 */
package com.ralderel.haojie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralderel.hjb.data.TextHolder;
import com.ralderel.location.LocationManager;
import com.ralderel.upgrade.UpgradeChecker;
import com.ralderel.common.ChannelUtils;
import com.ralderel.common.EventBus;
import com.ralderel.common.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    public TabHost tabHost;
    public UpgradeChecker upgradeChecker;
    private HomeFragment homeFragment;
    private LoanListFragment loanListFragment;
    private MyFragment myFragment;
    private LocationManager cityProvider;
    private CityLocationListener cityListener;
    /**
     * Title of the tab shown as selected, used to reset its look on the next change; null until
     * the first change.
     */
    private String currentTab;
    /**
     * These titles also serve as the tab tags, so a tab id passed to onTabChanged is one of these
     * strings.
     */
    private String[] tabTitles = new String[] { "首页", "抢单", "我的" };
    /**
     * Parallel to tabTitles and tabIconsSelected: index i of each array describes tab i.
     */
    private int[] tabIcons = new int[] {R.drawable.tab_home, R.drawable.tab_take, R.drawable.tab_my};
    private int[] tabIconsSelected = new int[] {R.drawable.tab_home_selected, R.drawable.tab_take_selected, R.drawable.tab_my_selected};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initToolbar();

        // The ids tab1..tab3 are also the content ids given to the tabs in initTabs, so these
        // fragments are the three tab pages.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.tab1);
        loanListFragment = (LoanListFragment) getSupportFragmentManager().findFragmentById(R.id.tab2);
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentById(R.id.tab3);

        Intent intent = getIntent();
        String data = intent.getStringExtra("data"); // json string

        // Without the extra, or with malformed JSON (only logged), the home fragment's summary is
        // left as it was.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject summary = new JSONObject(data);
                homeFragment.summary = summary;
            } catch (JSONException e) {
                AppLog.error(e);
            }
        }

        // Runs after the fragment lookups, so setting the first tab happens once the home fragment
        // has its summary.
        initTabs();
        // Created once here and reused; onStart registers it and onStop removes it.
        cityListener = new CityLocationListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This must run before onPostResume, which calls checkUpgrade on the field set here;
        // onPostCreate precedes it in the activity lifecycle.
        registerPush();

        subscriptions.add(
                EventBus.getInstance().toObservable().subscribe(
                        MainResultCallback.create(this))
        );
    }

    void dispatchEvent(Object event) {
        if (event instanceof TextHolder) {
            showCity((TextHolder) event);
        }
    }

    private void registerPush() {
        upgradeChecker = new UpgradeChecker(this, getString(R.string.app_id), "1.0.0", 1, 60L, getString(R.string.upgrade_check_url));
        upgradeChecker.setListener(new ToastDialogHelper(this));
        // The channel falls back to the default_channel string resource when ChannelUtils finds
        // none.
        upgradeChecker.setChannel(ChannelUtils.getChannel(this, getString(R.string.default_channel)));
        upgradeChecker.setSecret(getString(R.string.upgrade_check_salt));
    }

    private void showCity(TextHolder event) {

        String city = event.text;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvCity = (TextView) toolbar.findViewById(R.id.tv_city);
        String old = tvCity.getText().toString();
        // Only an empty label is filled, so a city already shown from getCity() or chosen by the
        // user is not replaced by the located one.
        if (old.isEmpty()) {
            tvCity.setText(city);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back);
        TextView tvCity = (TextView) toolbar.findViewById(R.id.tv_city);

        tvCity.setText(getCity());

        back.setOnClickListener(MainClickListener.create(this, tvCity));
    }

    void openCitySelection(TextView view, View v) {
        Intent intent = new Intent(this, CitySelectionActivity.class);
        String text = view.getText().toString();
        // The placeholder label is sent as an empty string so the picker gets no preselected city.
        if ("请选择城市".equals(text)) {
            text = "";
        }
        intent.putExtra("city", text);
        // Request code 2349 is the one matched in onActivityResult.
        startActivityForResult(intent, 2349);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 显示到header上
        if (requestCode == 2349 && resultCode == RESULT_OK) {
            // With RESULT_OK the returned intent is read without a null check, so the picker must
            // return one.
            String city = data.getStringExtra("city");
            PrefsUtils.putString(this, "selected_city", city);
            // rxjava event bus
            showSelectedCity(city);
        }
    }

    public void showSelectedCity(String city) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvCity = (TextView) toolbar.findViewById(R.id.tv_city);
        tvCity.setText(city);

        // send event
        EventBus.getInstance().post(new TextHolder(city));
    }

    private void initTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.setOnTabChangedListener(MainTabChangeListener.create(this));

        int[] layoutIds = {R.id.tab1, R.id.tab2, R.id.tab3};
        TabHost.TabSpec[] tabSpecs = new TabHost.TabSpec[tabTitles.length];
        for (int i = 0; i < tabTitles.length; ++i) {
            // Each tab's tag is its title, so tab changes report the title as the tab id.
            tabSpecs[i] = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabIndicator(i));
            tabSpecs[i].setContent(layoutIds[i]);
            tabHost.addTab(tabSpecs[i]);
        }
        String tab = getIntent().getStringExtra("tab");
        // A missing or empty extra means tab 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(tab)) {
            tab = "0";
        }
        tabHost.setCurrentTab(Integer.parseInt(tab));
    }

    final void onTabSelected(String tabId) {
        onTabChanged(tabId);
    }

    private View createTabIndicator(int index) {
        // Inflated with a null parent; the holder stored as the view's tag is what updateTabColors
        // reads back.
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);

        TabViewHolder holder = new TabViewHolder();
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.icon.setImageResource(tabIcons[index]);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.title.setText(tabTitles[index]);
        view.setTag(holder);

        return view;
    }


    public void onTabChanged(String tabId) {
        AppLog.info("onTabChanged " + tabId);
        updateTabColors(tabId);
        // The tab id is a title, so the toolbar shows the tab's title.
        setToolbarTitle(tabId);
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        super.setToolbarTitle(title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back);
        // The back view is shown only on the second tab (index 1); every other title hides it.
        if (tabTitles[1].equals(title)) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
    }
    
    private void updateTabColors(String tabId) {
        for (int i = 0; i < tabTitles.length; ++i) {
            // First the previously selected tab goes back to its normal icon and color b3; on the
            // first change currentTab is null, so nothing matches and this loop does nothing.
            if (tabTitles[i].equals(currentTab)) {
                TabViewHolder tag = (TabViewHolder) tabHost.getTabWidget().getChildTabViewAt(i).getTag();
                int index = i;
                tag.icon.setImageResource(tabIcons[index]);
                tag.title.setTextColor(getResources().getColor(R.color.b3));
                break;
            }
        }

        // Then the new tab gets its selected icon and color a2; an id that is not one of the
        // titles changes nothing here but is still stored below.
        for (int i = 0; i < tabTitles.length; ++i) {
            if (tabTitles[i].equals(tabId)) {
                TabViewHolder tag = (TabViewHolder) tabHost.getTabWidget().getChildTabViewAt(i).getTag();
                tag.icon.setImageResource(tabIconsSelected[i]);
                tag.title.setTextColor(getResources().getColor(R.color.a2));
                break;
            }
        }

        currentTab = tabId;
    }

    @Override
    public void onStart() {
        super.onStart();
        startCityUpdates();
    }

    private void startCityUpdates() {
        HaojieApplication application = (HaojieApplication) getApplication();
        cityProvider = application.locationManager;
        // The listener is added before start so no update from this start is missed.
        cityProvider.addListener(cityListener);
        cityProvider.start();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        upgradeChecker.checkUpgrade();
    }

    @Override
    protected void onStop() {
        // Updates are stopped before super.onStop, undoing what onStart set up.
        stopCityUpdates();
        super.onStop();
    }

    private void stopCityUpdates() {
        cityProvider.removeListener(cityListener);
        cityProvider.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed: the home screen is opened in a new task and this activity is not
            // finished.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps a tab indicator's icon and title views so colors and icons can change without looking
     * them up again.
     */
    private static class TabViewHolder {
        ImageView icon;
        TextView title;
    }
}
