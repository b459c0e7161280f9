/*
 * Shows a scrollable list of statuses and sends each per-item button tap to one action handler.
 * The list comes from one of three sources: a list passed in by the caller, the rows of one
 * category in the quotes database, or the saved favourites table. onCreate picks the source: a
 * parcelable "data" extra wins, and otherwise the "statusName" extra chooses between the category
 * query and the favourites table. Whichever adapter is built gets a ResultListener that forwards
 * taps to performStatusAction, which chooses its behaviour from the button name. favouriteIds is
 * shared with the detail adapter and grows as favourites are added, so the adapter's marks change
 * on the next refresh.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellaren.urdu.english.roman.keyboard.offline.R;
import com.ellaren.urdu.english.roman.keyboard.offline.adapter.SavedStatusAdapter;
import com.ellaren.urdu.english.roman.keyboard.offline.adapter.StatusDetailAdapter;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AdHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.ads.AppPreferences;
import com.ellaren.urdu.english.roman.keyboard.offline.callback.ResultListener;
import com.ellaren.urdu.english.roman.keyboard.offline.database.QuotesHelper;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.Quote;
import com.ellaren.urdu.english.roman.keyboard.offline.datamodel.SearchResult;
import com.ellaren.urdu.english.roman.keyboard.offline.favourites.FavouriteDbHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CategoryDetailActivity extends AppCompatActivity {

    public ImageView optionMenuIcon;

    public Dialog aboutDialog;
    public Button aboutOkButton;

    /**
     * Rows for the category path; it stays an empty list when the list comes from the intent or
     * from favourites.
     */
    public ArrayList<Quote> statusDetails;
    /**
     * Holds the favourites table rows. It supplies the ids for favouriteIds and, on the favourites
     * path, is the favourites adapter's backing list, which deletions remove from by position.
     */
    public ArrayList<SearchResult> favouriteStatuses;
    /**
     * Ids of favourited statuses, passed to StatusDetailAdapter so it can mark them. An id is
     * appended here when a favourite is added from this screen.
     */
    public ArrayList<Integer> favouriteIds;
    /**
     * Container that onResume loads the banner into.
     */
    public LinearLayout adBannerLayout;

    /**
     * Exactly one of the two adapters is created in onCreate, depending on the source chosen; the
     * other stays null.
     */
    public StatusDetailAdapter statusAdapter;
    public SavedStatusAdapter favouritesAdapter;
    public RecyclerView recyclerView;
    public Intent launchIntent;
    public FavouriteDbHelper favouritesDao;
    public QuotesHelper dbHelper;
    /**
     * Zero is the default when the extra is absent. For statusDetailId, zero means there is no
     * item to scroll to.
     */
    public int categoryId = 0;
    public int statusDetailId = 0;
    /**
     * Stays empty on the "data" extra path because the category extras are never read there, which
     * gives the title "Status Detail".
     */
    public String statusName = "";

    public AdHelper bannerAdLoader;
    public AppPreferences adStateManager;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        // The layout provides its own title text and back arrow, so the action bar is hidden.
        getSupportActionBar().hide();
        adStateManager = new AppPreferences(this);
        dbHelper = new QuotesHelper(this);
        favouritesDao = new FavouriteDbHelper(this);
        adBannerLayout = findViewById(R.id.lnAdaptiveBanner);
        recyclerView = findViewById(R.id.rvStatusDetail);
        optionMenuIcon = findViewById(R.id.ivImageOptionMenu);
        titleView = findViewById(R.id.tvTitle);
        adStateManager.getAppBilling();
        statusDetails = new ArrayList<>();
        favouriteStatuses = new ArrayList<>();
        favouriteIds = new ArrayList<>();
        // Replaces the empty list from the line above with the stored favourites. Their ids are
        // copied into favouriteIds so the detail adapter can check membership.
        favouriteStatuses = favouritesDao.getFavourites();
        for (int x = 0; x < favouriteStatuses.size(); x++) {
            favouriteIds.add(favouriteStatuses.get(x).getStatusId());
        }

        // Built once here and reused each time the "About App" menu item is chosen. The
        // transparent window background means only the background drawn by the layout shows.
        aboutDialog = new Dialog(CategoryDetailActivity.this);
        aboutDialog.setCancelable(true);
        aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        aboutDialog.setContentView(R.layout.about_dialog);
        aboutOkButton = aboutDialog.findViewById(R.id.btnDialogAboutOk);

        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A list passed by the caller takes priority over the category and favourites extras.
        ArrayList data = getIntent()
                .getExtras().getParcelableArrayList("data");
        if (data != null) {
            Log.i("listSizeData", "" + data.size());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            statusAdapter = new StatusDetailAdapter(data, favouriteIds, this);
            recyclerView.setAdapter(statusAdapter);
        } else {

            launchIntent = getIntent();
            categoryId = launchIntent.getIntExtra("category_id", 0);
            statusName = launchIntent.getStringExtra("statusName");
            statusDetailId = launchIntent.getIntExtra("status_detail_id", 0);
            // The exact string "Favourites" switches to the favourites table; any other name is
            // treated as a category and its rows are queried by id.
            if (!statusName.equals("Favourites")) {
                Log.i("statusCategoryId", "list Status " + "cid : " + categoryId + " : status name : " + statusName);
                statusDetails = dbHelper.getDetailsByCategory(categoryId);
                Log.i("listSize", "listSize : " + statusDetails.size());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(linearLayoutManager);
                statusAdapter = new StatusDetailAdapter(statusDetails, favouriteIds, this);
                recyclerView.setAdapter(statusAdapter);
                // Finds the index of the requested id and scrolls to it. For example, ids [12, 15,
                // 19] with statusDetailId 15 give position 1. With no match the list stays at
                // position 0, and with duplicate ids the last match wins because the loop does not
                // break.
                if (statusDetailId != 0) {
                    int positionOfStatus = 0;
                    for (int x = 0; x < statusDetails.size(); x++) {
                        if (statusDetails.get(x).getId() == statusDetailId)
                            positionOfStatus = x;
                    }
                    Log.i("positionOfStatus", "The position : " + positionOfStatus);
                    recyclerView.scrollToPosition(positionOfStatus);
                }
            } else {
                Log.i("statusCategoryId", "Status " + "cid : " + categoryId + " : status name : " + statusName);
                // Reads the table again, so the adapter and later deletions share this newly read
                // list rather than the one read earlier.
                favouriteStatuses = favouritesDao.getFavourites();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(linearLayoutManager);
                favouritesAdapter = new SavedStatusAdapter(favouriteStatuses, this);
                recyclerView.setAdapter(favouritesAdapter);
            }
        }

        if (statusName.equals("")) {
            titleView.setText("Status Detail");
        } else if (statusName.equals("Favourites")) {
            titleView.setText("Favourites");
        } else {
            titleView.setText(statusName);
        }
        // Attaches the listener to whichever adapter exists. The favourites adapter exists only
        // when statusName is "Favourites", and every other case built statusAdapter.
        if (statusName.equals("Favourites")) {
            favouritesAdapter.setListener(new ResultListener() {
                @Override
                public void onSelected(int pos) {

                }

                @Override
                public void onStatusButtonClicked(int pos, int statusId, int statusfId, String statusDetailUrdu, String statusDetailEnglish, String authorName, String buttonName) {

                    Log.i("buttonClicked", "pos : " + pos + " : statusId : " + statusId + " : statusfId : " + statusfId + " : Detail DataUrdu: " + statusDetailUrdu + " : Detail DataENGRom : " + statusDetailEnglish + " : authorname : " + authorName + " : button name : " + buttonName);
                    // The listener receives the Urdu text before the English text, while
                    // performStatusAction takes English first. The arguments are reordered here to
                    // match.
                    performStatusAction(statusName, pos, statusId, statusfId, statusDetailEnglish, statusDetailUrdu, authorName, buttonName);

                }
            });
        } else {
            statusAdapter.setListener(new ResultListener() {
                @Override
                public void onSelected(int pos) {

                }

                @Override
                public void onStatusButtonClicked(int pos, int statusId, int statusfId, String statusDetailUrdu, String statusDetailEnglish, String authorName, String buttonName) {

                    Log.i("buttonClicked", "pos : " + pos + " : statusId : " + statusId + " : statusfId : " + statusfId + " : Detail DataUrdu: " + statusDetailUrdu + " : Detail DataENGRom : " + statusDetailEnglish + " : authorname : " + authorName + " : button name : " + buttonName);
                    performStatusAction(statusName, pos, statusId, statusfId, statusDetailEnglish, statusDetailUrdu, authorName, buttonName);
                }
            });
        }

        aboutOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the dialog is on screen, so a stray tap does nothing
                // otherwise.
                if (aboutDialog.isShowing()) {
                    if (aboutDialog != null)
                        aboutDialog.dismiss();
                }
            }
        });

        optionMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    /**
     * Dispatches on buttonName; a name that matches no branch does nothing. The text that is sent,
     * copied or shared is the English text followed directly by the Urdu text with no separator,
     * so an empty side adds nothing. statusName decides whether the favourite button deletes
     * (after confirmation) or only adds.
     */
    public final void performStatusAction(final String statusName, final int position, final int statusId, final int statusfId, String statusDetailEnglish, String statusDetailUrdu, final String authorName, String buttonName) {

        final String statusDetailEN = statusDetailEnglish;
        final String statusDetailUR = statusDetailUrdu;
        Intent i;
        Log.i("statusData", "text Roman : " + statusDetailEN + " : text Urdu : " + statusDetailUR);
        // Sends plain text only to the package set on the intent. If that app is missing,
        // startActivity throws ActivityNotFoundException and a toast asks the user to install it.
        if (buttonName.equals("messenger")) {

            i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, statusDetailEN + statusDetailUR);
            i.setType("text/plain");
            i.setPackage("com.facebook.orca");
            try {
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();

            }
        } else if (buttonName.equals("whatsapp")) {
            // Same targeted send as above. If the app is missing, it opens the store page for that
            // package instead.
            i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");

            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT, statusDetailEN + statusDetailUR);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException ex) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp"));
                startActivity(i);
            }
        }
        else if (buttonName.equals("favourite")) {
            // On the favourites screen the favourite button means delete. A confirmation dialog is
            // shown first, reusing the permissions dialog layout with its message and button text
            // replaced.
            if (statusName.equals("Favourites")) {
                final Dialog dialog;
                dialog = new Dialog(CategoryDetailActivity.this);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.permissions_dialog);
                dialog.show();
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                TextView tvGotoSettings = dialog.findViewById(R.id.tvSetting);
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                tvMessage.setText("Do you want to delete this item?");
                tvGotoSettings.setText("Delete");
                // Cancel only closes the dialog; nothing is changed in the table.
                tvCancel.setOnClickListener(new DismissDialogListener(dialog));

                tvGotoSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // If the id is already stored, the row is removed from the table and from
                        // favouriteStatuses at the tapped position, the adapter is refreshed, and
                        // the activity finishes once the last favourite is gone.
                        if (!favouritesDao.isFavourite(statusId)) {
                            favouritesDao.insertFavourite(statusId, statusfId, statusName, authorName, statusDetailUR, statusDetailEN);
                            favouriteIds.add(statusId);
                            statusAdapter.notifyDataSetChanged();
                        } else {
                            if (statusName.equals("Favourites")) {
                                favouritesDao.removeFavourite(statusId);
                                Log.i("favourite", "listSize : " + favouriteStatuses.size());
                                favouriteStatuses.remove(position);
                                favouritesAdapter.notifyDataSetChanged();
                                if (favouriteStatuses.size() == 0) {
                                    finish();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Already Added To Favourite", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                // Outside the favourites screen the button adds: a new id is stored with both
                // texts, the author and statusName, appended to favouriteIds, and the adapter
                // refreshed so the item shows as favourited. An id that is already stored only
                // produces the toast.
                if (!favouritesDao.isFavourite(statusId)) {
                    favouritesDao.insertFavourite(statusId, statusfId, statusName, authorName, statusDetailUR, statusDetailEN);
                    favouriteIds.add(statusId);
                    statusAdapter.notifyDataSetChanged();
                } else {
                    if (statusName.equals("Favourites")) {
                        favouritesDao.removeFavourite(statusId);
                        Log.i("favourite", "listSize : " + favouriteStatuses.size());
                        favouriteStatuses.remove(position);
                        favouritesAdapter.notifyDataSetChanged();
                        if (favouriteStatuses.size() == 0) {
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Already Added To Favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (buttonName.equals("copyClipBoard")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The clip label is empty; only the combined text matters.
            ClipData clip = ClipData.newPlainText("", statusDetailEN + statusDetailUR);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Status Copied To Clipboard", Toast.LENGTH_SHORT).show();
        }  else if (buttonName.equals("shareToUrduEditor")) {
            // The editor receives one language only: Urdu when the English text is empty, and
            // otherwise English even if Urdu is also present. For example, English "" with Urdu
            // text sends the Urdu text flagged "urdu".
            if (statusDetailEN.equals("")) {

                Intent ik = new Intent(this, StickerShareActivity.class);
                ik.putExtra("statusTextToUrduEditor", statusDetailUR + "");
                ik.putExtra("statusClikedIsUrduOrEngish", "urdu");
                startActivity(ik);

            } else {
                Intent ik = new Intent(this, StickerShareActivity.class);
                ik.putExtra("statusTextToUrduEditor", statusDetailEN + "");
                ik.putExtra("statusClikedIsUrduOrEngish", "english");
                startActivity(ik);
            }

        } else if (buttonName.equals("share")) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            String shareSub = "Share Status";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareBody = statusDetailEN + statusDetailUR;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapping the intent in a chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(sharingIntent, "Share using ..."));
        }
    }

    @Override
    public final void onResume() {
        // A banner is requested only when the billing value is 0 and the banner status is 1. This
        // runs on every resume, so the banner can be requested again each time the screen returns.
        if (adStateManager.getAppBilling() == 0) {
            // Posting to the container runs the load on the UI thread after pending layout work,
            // when the container has its size.
            adBannerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (adStateManager.getBannerAdStatus() == 1) {
                        bannerAdLoader = AdHelper.getInstance();
                        bannerAdLoader.loadBanner(CategoryDetailActivity.this, null, adBannerLayout, CategoryDetailActivity.this);
                    }
                }
            });

        }
        super.onResume();
    }

    /**
     * Builds the options popup from the keyboard_menu resource and handles its items.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        // Force the popup menu to show its item icons.
        try {
            // Uses reflection to find PopupMenu's private "mPopup" helper and call its
            // setForceShowIcon(true). Any failure is only printed, and the menu then shows without
            // icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.keyboard_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their title text, so renaming a title in the menu resource
                // silently breaks its action.
                if (item.getTitle().equals("Rate Us")) {
                    try {
                        // Opens this app's own store page, built from the package name. Any
                        // failure to start it is ignored.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" +
                                "apps/details?id=" + getPackageName())));
                    } catch (Exception e) {
                    }
                } else if (item.getTitle().equals("Share App")) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "";
                    String shareSub = "Share Urdu Keyboard App";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    shareBody = "Hi i am using this keyboard for Writing Urdu and english \n " + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share using ..."));
                } else if (item.getTitle().equals("Privacy Policy")) {

                    Intent i = new Intent(CategoryDetailActivity.this, PrivacyPolicy.class);
                    startActivity(i);

                } else if (item.getTitle().equals("About App")) {
                    // Shows the dialog that was built once in onCreate.
                    aboutDialog.show();
                }
                // Every item click is reported as handled, including titles that match no branch.
                return true;
            }
        });
        popup.show();
    }
}
