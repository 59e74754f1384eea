/*
 * Runs the main screen: a toolbar, a side drawer whose RecyclerView lists fifteen entries, and a
 * content frame that shows one fragment at a time. A tap on a drawer entry comes back through
 * onClickNavigationItem to selectItem, which swaps in a fragment, starts SingleGameActivity, opens
 * the deposit/withdrawal dialog or calls logoutApp. Each fragment shown by selectItem is pushed
 * onto fragmentstack, and back and backpopup pop it, so that stack is the history the back button
 * walks. The drawer header's name and balance are refreshed in onResume and again each time the
 * menu button opens the drawer. The floating buttons hand off to callPhoneIntent and openWhatsapp.
 */
package com.app.lalbadshah;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.lalbadshah.adapter.NavigationViewAdapter;
import com.app.lalbadshah.datamodel.DataModel;
import com.app.lalbadshah.datamodel.UserDetail;
import com.app.lalbadshah.fragment.DepositFragment;
import com.app.lalbadshah.fragment.GameLedgerFragment;
import com.app.lalbadshah.fragment.GameListFragment;
import com.app.lalbadshah.fragment.HomeFragment;
import com.app.lalbadshah.fragment.HowToPlayFragment;
import com.app.lalbadshah.fragment.NoticeFragment;
import com.app.lalbadshah.fragment.PlayedGame;
import com.app.lalbadshah.fragment.UpdateProfile;
import com.app.lalbadshah.helper.PreferencesManager;
import com.app.lalbadshah.interfaces.OnClickNavigation;

import java.util.Stack;

/**
 * Serves as click listener for its own buttons and as the OnClickNavigation callback given to the
 * drawer adapter.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnClickNavigation {

    TextView appname_txt, user_name;

    /**
     * Public, so code outside this class can update the balance shown in the toolbar and in the
     * drawer header.
     */
    public TextView balance_txt, balance_txt_nav_header;

    ImageButton nav_menu_btn;

    public FloatingActionButton call_fab_btn;

    public FloatingActionButton whatsapp_fab_btn;

    /**
     * Drawer entries; each index is the position selectItem switches on, so order here and the
     * cases there must change together.
     */
    DataModel[] drawerItem;

    Toolbar toolbar;

    NavigationView nav_view;

    private DrawerLayout mDrawerLayout;

    private RecyclerView nav_list;

    /**
     * Set by back and backpopup to the fragment they handled; selectItem uses its own local
     * variable instead.
     */
    Fragment fragment;

    /**
     * Top is the fragment showing now; onBackPressed finishes the activity when one or none are
     * left.
     */
    Stack<Fragment> fragmentstack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be found before setOnClickListeners attaches listeners to them.
        viewById();
        // Created before selectItem(0) below, which pushes the first fragment onto it.
        fragmentstack = new Stack<Fragment>();
        setOnClickListeners();

        // Fifteen entries, indexes 0 to 14, matching the cases in selectItem.
        drawerItem = new DataModel[15];
        drawerItem[0] = new DataModel(R.drawable.outline_home_black_24, "Home");
        drawerItem[1] = new DataModel(R.drawable.baseline_account_circle_white_24, "My Profile");
        drawerItem[2] = new DataModel(R.drawable.baseline_list_black_24, "Game Rate");
        drawerItem[3] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Deposit/Withdrawl");
        drawerItem[4] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single");
        drawerItem[5] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Jodi");
        drawerItem[6] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single Patti");
        drawerItem[7] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Double Patti");
        drawerItem[8] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Triple Patti");
        drawerItem[9] = new DataModel(R.drawable.outline_help_outline_black_24, "Played Game");
        drawerItem[10] = new DataModel(R.drawable.baseline_list_black_24, "Notice");
        drawerItem[11] = new DataModel(R.drawable.outline_help_outline_black_24, "How To Play");
        drawerItem[12] = new DataModel(R.drawable.baseline_list_black_24, "Game Ledger");
        drawerItem[13] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Deposit Request");
        drawerItem[14] = new DataModel(R.drawable.baseline_exit_to_app_black_24, "Logout");

        nav_list.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        nav_list.setLayoutManager(linearLayoutManager);
        // setNestedScrollingEnabled is only called on API 21 and later, where View provides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nav_list.setNestedScrollingEnabled(false);
        }
        // Passing this as the listener routes every row tap to onClickNavigationItem.
        NavigationViewAdapter adapter = new NavigationViewAdapter(this, drawerItem, this);
        nav_list.setAdapter(adapter);
        // Shows HomeFragment at start and makes it the bottom of fragmentstack, so back from home
        // finishes the activity.
        selectItem(0);
    }

    private void viewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the toolbar's navigation icon; the drawer is opened by nav_menu_btn instead.
        toolbar.setNavigationIcon(null);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        // The list and header views live inside the NavigationView, so they are looked up from
        // nav_view.
        nav_list = (RecyclerView) nav_view.findViewById(R.id.nav_list);
        nav_menu_btn = (ImageButton) findViewById(R.id.nav_menu_btn);
        call_fab_btn = (FloatingActionButton) findViewById(R.id.call_fab_btn);
        appname_txt = (TextView) findViewById(R.id.appname_txt);
        balance_txt = (TextView) findViewById(R.id.balance_txt);
        balance_txt_nav_header = (TextView) nav_view.findViewById(R.id.balance_txt_nav_header);
        user_name = (TextView) nav_view.findViewById(R.id.user_name);
        whatsapp_fab_btn = (FloatingActionButton) findViewById(R.id.whatsapp_fab_btn);

    }

    private void setOnClickListeners() {
        nav_menu_btn.setOnClickListener(this);
        call_fab_btn.setOnClickListener(this);
        whatsapp_fab_btn.setOnClickListener(this);
        Log.e("testing", "onClick");
    }

    @Override
    public void onClickNavigationItem(Context context, int pos) {
        selectItem(pos);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;
            case R.id.nav_menu_btn:
                // The drawer opens first, so it still opens if loading the name or balance below
                // throws.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                try {
                    // Any exception from reading the user or the stored balance is only printed;
                    // the header keeps its old text.
                    user_name.setText(UserDetail.getUser().username);
                    setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt_nav_header);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.whatsapp_fab_btn:
                openWhatsapp("Hello");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the first screen finishes the activity; from any other it shows the one below.
        try {
            // With [Home] on the stack the activity finishes; with [Home, Notice] back() shows
            // Home again.
            if (fragmentstack.size() <= 1) {
                finish();
            } else
                back();
        } catch (Exception e) {
            // Any exception while going back finishes the activity.
            finish();
        }
    }


    /**
     * Removes f from the frame and pops the top of fragmentstack, whatever it is, so callers pass
     * the fragment pushed last; the fragment below is not put back into the frame here.
     */
    public void backpopup(Fragment f) {
        fragment = f;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(f);
        ft.commit();
        fragmentstack.pop();
    }

    /**
     * Positions must match the drawerItem indexes built in onCreate. Only cases 0, 1, 2 and 9 to 13
     * set a fragment; 3 and 14 leave the screen, stack and FAB visibility as they were.
     */
    private void selectItem(int position) {
        // Stays null for positions 3 to 8, 14 and any unknown one, which skips the push and
        // replace below.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                break;
            case 1:
                fragment = new UpdateProfile();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                break;
            case 2:
                fragment = new GameListFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 3:
                dialogBoxDepositAndWithdrawal(this);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                // The drawer label becomes the game name, so position 6 starts SingleGameActivity
                // with GAMENAME "Single Patti".
                DataModel data = drawerItem[position];
                Intent single_game_intent = new Intent(this, SingleGameActivity.class);
                single_game_intent.putExtra("GAMENAME", data.name);
                startActivity(single_game_intent);
                break;
            case 9:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new PlayedGame();
                break;
            case 10:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new NoticeFragment();
                break;
            case 11:
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                fragment = new HowToPlayFragment();
                break;
            case 12:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new GameLedgerFragment();
                break;
            case 13:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new DepositFragment();
                break;
            case 14:
                logoutApp(this);
                break;
            default:
                break;
        }

        // Choosing the same entry twice pushes a second new instance, so back then shows a copy of
        // the same screen.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentstack.push(fragment);
            // replace is not added to the FragmentManager back stack; the history exists only in
            // fragmentstack.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }

        try {
            // Runs after every position, including the dialog, activity and logout cases.
            mDrawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void back() {
        // The top of the stack is the fragment showing now; the one below it is shown again.
        fragmentstack.pop();
        // After the pop, peek returns the fragment that was below; onBackPressed only calls this
        // with at least two on the stack.
        fragment = fragmentstack.peek();
        Log.e("testing", "BACK ON MAIN ACTIVITY" + fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, where commit would throw.
        ft.commitAllowingStateLoss();
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refreshes on every return to this screen, for example after SingleGameActivity
            // finishes.
            user_name.setText(UserDetail.getUser().username);
            // Both balance views are filled from the same stored NETBALANCE value.
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt_nav_header);
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dialogBoxDepositAndWithdrawal(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View alertLayout = getLayoutInflater().inflate(R.layout.deposit_withdrawal_dialog, null);
        // Back does not close the dialog, yet the setCanceledOnTouchOutside call below still lets
        // a touch outside it close it.
        builder.setCancelable(false);
        builder.setView(alertLayout);

        RadioGroup radiodw = (RadioGroup) alertLayout.findViewById(R.id.radiodw);
        // Only a change of selection calls this; tapping the already checked button again opens
        // nothing.
        radiodw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Log.e("testing", "onCheckedChanged===CALLED");
                switch (checkedId) {
                    case R.id.radioDeposit:
                        // Each choice opens WhatsApp with its own prefilled message; this listener
                        // does not dismiss the dialog.
                        openWhatsapp("Sir I want to deposit money\n");
                        break;
                    case R.id.radioWithdrawal:
                        openWhatsapp("Sir I want to withdrawal money\n");
                        break;
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        // Set on the created dialog, after builder.setCancelable(false), so outside taps still
        // close it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

}
