/*
 * Home screen with five tiles and a navigation drawer that open the app's other screens; login
 * state is kept in the shared "myAppPrefs" file. The "logincheck" string is read in onCreate and
 * again in onResume, and it is cached in a field that the drawer items and the drawer-close
 * callback check. Only the exact value "true" counts as logged in. The enquiry and appointment
 * items open their screens only when logged in; otherwise they show an alert that leads to Login.
 * The logout item either logs out or opens Login, and its title follows the cached state.
 */
package com.pelvoro.jeevanacharyaclient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelvoro.jeevanacharyaclient.Gallery.PhotoGallery;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    NavigationView navigationView;
    /**
     * Also used by the drawer's logout case to write "logincheck".
     */
    SharedPreferences mPrefs;
    /**
     * A missing key reads as "", so a user who has never logged in counts as logged out.
     */
    String usrname, profileimg, logincheck;
    LinearLayout layout1, layout2, layout3, layout4,layout5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This is the same "myAppPrefs" file EnquiryForm reads its token from.
        mPrefs = getApplicationContext().getSharedPreferences(
                "myAppPrefs", MODE_PRIVATE);
        usrname = mPrefs.getString("username", "");
        profileimg = mPrefs.getString("profile_img", "");
        logincheck = mPrefs.getString("logincheck", "");
        // Runs before onResume, which needs navigationView, and before any click, which needs
        // drawerLayout.
        initNavigationDrawer();
        initUI();
    }
    private void initUI(){
        layout1 = (LinearLayout) findViewById(R.id.about_jeevanacharya);
        layout1.setOnClickListener(this);
        layout2 = (LinearLayout) findViewById(R.id.wayoflife);
        layout2.setOnClickListener(this);
        layout3 = (LinearLayout) findViewById(R.id.message_of_the_day);
        layout3.setOnClickListener(this);
        layout4 = (LinearLayout) findViewById(R.id.jeevanacharya_photo);
        layout4.setOnClickListener(this);
        layout5 = (LinearLayout) findViewById(R.id.jeevanacharya_video);
        layout5.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.homemenu, menu);//inflating the menu with our xml
        // Returns true without asking the superclass, so the menu is always shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.livetv) {
            Intent live = new Intent(this, Livetv.class);
            startActivity(live);
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onClick(View v) {
        // The two about tiles share AboutDetail and differ only in the "from" extra. The other
        // three tiles share PhotoGallery and differ only in "galtype".
        switch (v.getId()) {
            case R.id.about_jeevanacharya:
                Intent aboutdetail = new Intent(MainActivity.this,AboutDetail.class);
                aboutdetail.putExtra("from","aboutjeevanacharya");
                startActivity(aboutdetail);
                break;
            case R.id.wayoflife:
                Intent aboutdetail1 = new Intent(MainActivity.this,AboutDetail.class);
                aboutdetail1.putExtra("from","wayoflife");
                startActivity(aboutdetail1);
                break;
            case R.id.message_of_the_day:
                Intent photoofthedayintent = new Intent(MainActivity.this, PhotoGallery.class);
                photoofthedayintent.putExtra("galtype", "photooftheday");
                startActivity(photoofthedayintent);
                // drawerLayout is assigned in onCreate through initNavigationDrawer, before any
                // tile can be clicked.
                drawerLayout.closeDrawers();
                break;
            case R.id.jeevanacharya_photo:
                drawerLayout.closeDrawers();
                Intent imggalintent = new Intent(MainActivity.this, PhotoGallery.class);
                imggalintent.putExtra("galtype", "image");
                startActivity(imggalintent);
                break;
            case R.id.jeevanacharya_video:
                drawerLayout.closeDrawers();
                Intent vidgalintent = new Intent(MainActivity.this, PhotoGallery.class);
                vidgalintent.putExtra("galtype", "video");
                startActivity(vidgalintent);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the title reflects a login or logout made on another
        // screen such as Login.
        Menu menu = navigationView.getMenu();
        mPrefs = getApplicationContext().getSharedPreferences(
                "myAppPrefs", MODE_PRIVATE);
        MenuItem login_logout = menu.findItem(R.id.logout);
        // Also refreshes the cached field that the drawer's gated items check.
        logincheck = mPrefs.getString("logincheck", "");
        if (logincheck.equals("true")) {
            login_logout.setTitle("Logout");
        } else {
            login_logout.setTitle("Login");
        }
    }
    //Initializing the navigation drawer using the xml defined using menu tags
    public void initNavigationDrawer() {

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                final int id = menuItem.getItemId();
                switch (id) {
                    case R.id.home:
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.program:
                        drawerLayout.closeDrawers();
                        Intent tour = new Intent(MainActivity.this, TourPlans.class);
                        startActivity(tour);
                        break;
                    case R.id.award:
                        drawerLayout.closeDrawers();
                        Intent award = new Intent(MainActivity.this, BharatAward.class);
                        startActivity(award);

                        break;
                    case R.id.photo:
                        drawerLayout.closeDrawers();
                        Intent imggalintent = new Intent(MainActivity.this, PhotoGallery.class);
                        imggalintent.putExtra("galtype", "image");
                        startActivity(imggalintent);
                        break;
                    case R.id.videos:
                        drawerLayout.closeDrawers();
                        Intent vidgalintent = new Intent(MainActivity.this, PhotoGallery.class);
                        vidgalintent.putExtra("galtype", "video");
                        startActivity(vidgalintent);
                        break;
                    case R.id.enquiry:
                        drawerLayout.closeDrawers();
                        // Uses the cached field, which onResume and the logout case keep current.
                        if (logincheck.equals("true")) {
                            Intent enquiryintent = new Intent(MainActivity.this, EnquiryForm.class);
                            startActivity(enquiryintent);
                        } else {
                            showloginalert("enquiry");
                        }
                        break;
                    case R.id.appointment:
                        drawerLayout.closeDrawers();
                        if (logincheck.equals("true")) {
                            Intent appointmentintent = new Intent(MainActivity.this, AppointmentKist.class);
                            startActivity(appointmentintent);
                        } else {
                            // The alert passes "appointment" on to Login as its "activityname"
                            // extra.
                            showloginalert("appointment");
                        }
                        break;
                    case R.id.setting:
                        drawerLayout.closeDrawers();
                        Intent settingsintent = new Intent(MainActivity.this, Settings.class);
                        startActivity(settingsintent);
                        break;
                    case R.id.logout:
                        // Logging out only writes "false". commit writes synchronously, so the
                        // read just below already sees the new value.
                        if (logincheck.equals("true")) {
                            SharedPreferences.Editor edit = mPrefs.edit();
                            edit.putString("logincheck", "false");
                            edit.commit();
                        } else {
                            // When logged out, the same item opens Login instead and tags the
                            // request with "mainActivity".
                            Intent loginintent = new Intent(MainActivity.this, Login.class);
                            loginintent.putExtra("activityname", "mainActivity");
                            startActivity(loginintent);
                        }
                        // After Login is opened this still reads the old value; onResume refreshes
                        // it when the user comes back.
                        logincheck = mPrefs.getString("logincheck", "");
                        // Closing the drawer triggers onDrawerClosed, which sets this item's title
                        // from the field just updated.
                        drawerLayout.closeDrawers();
                        break;
                    default:
                        break;
                }
                // Returns true for every item, unknown ids included, so each selection is reported
                // as handled.
                return true;
            }

        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // Ties the drawer to the toolbar's navigation button; the two strings are the open and
        // close descriptions for accessibility.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Retitled on each close, so a logout made from the drawer reads "Login" the next
                // time the drawer opens.
                MenuItem login_logout = navigationView.getMenu().findItem(R.id.logout);
                if (logincheck.equals("true")) {
                    login_logout.setTitle("Logout");
                } else {
                    login_logout.setTitle("Login");
                }
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar's drawer icon to whether the drawer is currently open or closed.
        actionBarDrawerToggle.syncState();

    }
    /**
     * Warning dialog with only a confirm button. Confirming opens Login and passes activityname,
     * for example "enquiry", as the "activityname" extra.
     */
    private void showloginalert(final String activityname) {
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Alert")
                .setContentText("Please Login to Proceed")
                .setConfirmText("Ok")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent mainintent = new Intent(MainActivity.this, Login.class);
                        mainintent.putExtra("activityname", activityname);
                        startActivity(mainintent);
                    }
                })
                .show();
    }
}
