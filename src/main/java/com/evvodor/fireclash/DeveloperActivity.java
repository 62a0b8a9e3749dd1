/*
 * Builds a developer profile screen from two JSON endpoints and shows it in code-styled views.
 * onCreate binds the views and creates two response listeners, then initializeLogic styles the
 * page, builds both endpoint URLs from a stored base URL, and fires one GET for the profile
 * settings and one for the contact list. The settings response fills the name, tagline, logo and
 * call-to-action texts and stores the button link. The contacts response rebuilds the shared
 * contactsList, hands it to DeveloperContactsGridAdapter, and then resizes the grid so all its
 * rows show without inner scrolling. Clicks open links only after a scheme check.
 */
package com.evvodor.fireclash;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Developer page.
 *
 * Panel/API controlled:
 * - developer_name
 * - developer_tagline
 * - developer_logo
 * - connect_title
 * - connect_description
 * - connect_button_text
 * - connect_button_link
 *
 * Contact grid item controlled:
 * - name
 * - tagline
 * - icon
 * - link
 */
public class DeveloperActivity extends AppCompatActivity {

    /**
     * Views bound once in initialize and styled in initializeLogic; the adapter binds its own item
     * views separately.
     */
    private LinearLayout developerRoot;
    private LinearLayout developerToolbar;
    private View developerToolbarDivider;

    private LinearLayout developerHeroBackground;
    private FrameLayout developerLogoFrame;
    private ImageView imgDeveloperLogo;

    private ImageView king_icon_img;

    private TextView txtDeveloperTeamName;
    private TextView txtDeveloperTagline;

    private LinearLayout txtDeveloperValues;
    private LinearLayout linear15;

    private View developerCtaDivider;

    private ImageView btnDeveloperBack;
    private TextView txtDeveloperToolbarTitle;
    private TextView txtDeveloperContactHeading;
    private TextView txtCreative;
    private TextView txtDotOne;
    private TextView txtReliable;
    private TextView txtDotTwo;
    private TextView txtPlayerFocused;
    private TextView btnContactDeveloper;
    private TextView txtConnectUsTitle;
    private TextView txtConnectUsDescription;
    private TextView txtDeveloperFooter;

    private ImageView imgConnectUsIcon;

    private GridView developerContactsGrid;

    private LinearLayout developerContactCtaCard;
    private LinearLayout linear16;
    private View view17;
    private View view18;
    private LinearLayout developerFooter;

    /**
     * Two separate request objects so the settings and contacts calls run independently; their
     * responses may arrive in either order.
     */
    private RequestNetwork requestSettings;
    private RequestNetwork requestContacts;

    /**
     * Created in initialize and used in initializeLogic, so initialize must run first or the
     * requests would be started with null listeners.
     */
    private RequestNetwork.RequestListener _requestSettings_request_listener;
    private RequestNetwork.RequestListener _requestContacts_request_listener;

    /**
     * Both endpoint URLs stay empty until initializeLogic builds them from the stored base URL.
     */
    private String apiSettingsUrl = "";
    private String apiContactsUrl = "";
    /**
     * Link for the call-to-action button; empty until a settings response supplies
     * connect_button_link, and the button reports it as unavailable while empty.
     */
    private String developerContactUrl = "";

    /**
     * Set from the settings response; a logo is only loaded when this is non-blank.
     */
    private String developerLogoUrl = "";
    private String heroBackgroundUrl = "";

    /**
     * Shared between the contacts listener, which clears and refills it, and the adapter, which
     * reads it by position.
     */
    private ArrayList<HashMap<String, Object>> contactsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.developer);

        initialize(_savedInstanceState);

        // Firebase is initialized after the views and listeners exist but before any request
        // starts.
        FirebaseApp.initializeApp(this);

        initializeLogic();
    }

    /**
     * Only binds views and builds the request objects and listeners; no network work starts here.
     */
    private void initialize(Bundle _savedInstanceState) {
        developerRoot = findViewById(R.id.developerRoot);

        developerToolbar = findViewById(R.id.developerToolbar);
        developerToolbarDivider = findViewById(R.id.developerToolbarDivider);

        developerHeroBackground = findViewById(R.id.developerHeroBackground);
        txtDeveloperContactHeading = findViewById(R.id.txtDeveloperContactHeading);

        developerContactsGrid = findViewById(R.id.developerContactsGrid);
        developerContactCtaCard = findViewById(R.id.developerContactCtaCard);

        developerFooter = findViewById(R.id.developerFooter);

        btnDeveloperBack = findViewById(R.id.btnDeveloperBack);
        txtDeveloperToolbarTitle = findViewById(R.id.txtDeveloperToolbarTitle);

        developerLogoFrame = findViewById(R.id.developerLogoFrame);
        txtDeveloperTeamName = findViewById(R.id.txtDeveloperTeamName);
        txtDeveloperTagline = findViewById(R.id.txtDeveloperTagline);
        txtDeveloperValues = findViewById(R.id.txtDeveloperValues);

        imgDeveloperLogo = findViewById(R.id.imgDeveloperLogo);
        king_icon_img = findViewById(R.id.king_icon_img);

        txtCreative = findViewById(R.id.txtCreative);
        txtDotOne = findViewById(R.id.txtDotOne);
        txtReliable = findViewById(R.id.txtReliable);
        txtDotTwo = findViewById(R.id.txtDotTwo);
        txtPlayerFocused = findViewById(R.id.txtPlayerFocused);
        linear15 = findViewById(R.id.linear15);

        developerCtaDivider = findViewById(R.id.developerCtaDivider);

        btnContactDeveloper = findViewById(R.id.btnContactDeveloper);
        imgConnectUsIcon = findViewById(R.id.imgConnectUsIcon);
        linear16 = findViewById(R.id.linear16);
        txtConnectUsTitle = findViewById(R.id.txtConnectUsTitle);
        txtConnectUsDescription = findViewById(R.id.txtConnectUsDescription);
        view17 = findViewById(R.id.view17);
        txtDeveloperFooter = findViewById(R.id.txtDeveloperFooter);
        view18 = findViewById(R.id.view18);

        requestSettings = new RequestNetwork(this);
        requestContacts = new RequestNetwork(this);

        // -------- DEVELOPER SETTINGS LISTENER --------
        _requestSettings_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
                try {
                    // Malformed JSON throws here and is reported through the catch block below
                    // instead of crashing the screen.
                    JSONObject response = new JSONObject(_response);

                    if (response.optBoolean("success", false)) {
                        JSONObject data = response.optJSONObject("data");

                        if (data != null) {
                            String developerName = data.optString("developer_name", "ACME STUDIO");
                            String developerTagline = data.optString("developer_tagline", "");
                            String connectTitle = data.optString("connect_title", "Contact With Us");
                            String connectDescription = data.optString(
                                    "connect_description",
                                    "Have a question or suggestion?"
                            );
                            String contactButtonText = data.optString(
                                    "connect_button_text",
                                    "Contact Developer"
                            );

                            // Stored in fields so the button's click listener reads the newest
                            // link from the most recent successful response.
                            developerContactUrl = data.optString("connect_button_link", "");
                            developerLogoUrl = data.optString("developer_logo", "");

                            txtDeveloperTeamName.setText(developerName);

                            // A blank tagline keeps whatever text the layout already holds, so an
                            // empty value from the server cannot wipe it.
                            if (!developerTagline.trim().isEmpty()) {
                                txtDeveloperTagline.setText(developerTagline);
                            }

                            txtConnectUsTitle.setText(connectTitle);

                            // The same rule as the tagline: a blank description keeps the existing
                            // text.
                            if (!connectDescription.trim().isEmpty()) {
                                txtConnectUsDescription.setText(connectDescription);
                            }

                            btnContactDeveloper.setText(contactButtonText);

                            // With no logo URL, the placeholder that initializeLogic set stays in
                            // place. Glide crops the image to a circle and shows the placeholder
                            // while it loads.
                            if (developerLogoUrl != null && !developerLogoUrl.trim().isEmpty()) {
                                Glide.with(getApplicationContext())
                                        .load(developerLogoUrl)
                                        .circleCrop()
                                        .placeholder(R.drawable.ic_developer_placeholderrr)
                                        .into(imgDeveloperLogo);
                            }
                        }
                    }

                } catch (Exception e) {
                    SketchwareUtil.showMessage(
                            getApplicationContext(),
                            "Settings error: " + e.getMessage()
                    );
                }
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                SketchwareUtil.showMessage(
                        getApplicationContext(),
                        "ERR SET: " + _message
                );
            }
        };

        // -------- CONTACTS LISTENER --------
        _requestContacts_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
                try {
                    JSONObject response = new JSONObject(_response);

                    if (!response.optBoolean("success", false)) {
                        return;
                    }

                    // The list is cleared only after success is confirmed, so each successful
                    // response replaces the contacts rather than adding to them.
                    contactsList.clear();

                    // A missing or empty data array leaves the list empty, and the grid is still
                    // given an adapter with zero items.
                    JSONArray data = response.optJSONArray("data");

                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);

                            // Entries that are not JSON objects are skipped, so the grid may have
                            // fewer items than the array has entries.
                            if (item == null) {
                                continue;
                            }

                            // The server keys are renamed here (name to title, tagline to
                            // subtitle, icon to icon_url, link to url), and getView reads only the
                            // new names.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("id", item.optInt("id", 0));
                            map.put("title", item.optString("name", ""));
                            map.put("subtitle", item.optString("tagline", ""));
                            map.put("icon_url", item.optString("icon", ""));
                            map.put("url", item.optString("link", ""));

                            contactsList.add(map);
                        }
                    }

                    // A new adapter is built on each response, but it wraps the same contactsList
                    // object that the adapter's getView also reads by position.
                    DeveloperContactsGridAdapter adapter = new DeveloperContactsGridAdapter(contactsList);
                    developerContactsGrid.setAdapter(adapter);
                    // Size the grid to fit all rows so it does not scroll inside the page
                    developerContactsGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            ListAdapter adapter =
                                    developerContactsGrid.getAdapter();

                            if (adapter == null) return;

                            int cnt = adapter.getCount();
                            int colNum = developerContactsGrid.getNumColumns();
                            // Falls back to two columns when the grid reports none, matching the
                            // count set in initializeLogic.
                            if (colNum <= 0) colNum = 2;
                            // With no items the height is left as it was, so an empty result does
                            // not collapse the grid to its padding.
                            if (cnt <= 0) return;

                            // Rounds up so a partly filled last row still counts; for example, 5
                            // contacts in 2 columns gives ceil(2.5) = 3 rows.
                            int rows = (int) Math.ceil(cnt / (double) colNum);

                            // Only the first item is measured and its height is used for every
                            // row, so taller later items can be clipped.
                            View first = adapter.getView(
                                    0,
                                    null,
                                    developerContactsGrid
                            );

                            // UNSPECIFIED on both axes measures the item at its natural size,
                            // without the column width the grid would impose.
                            first.measure(
                                    android.view.View.MeasureSpec.makeMeasureSpec(
                                            0,
                                            android.view.View.MeasureSpec.UNSPECIFIED
                                    ),
                                    android.view.View.MeasureSpec.makeMeasureSpec(
                                            0,
                                            android.view.View.MeasureSpec.UNSPECIFIED
                                    )
                            );

                            int itemH = first.getMeasuredHeight();
                            // If measuring yields zero, 130 dp converted to pixels is used
                            // instead; at density 2 that is 260 px.
                            if (itemH == 0) {
                                itemH = (int) (130 *
                                        getResources().getDisplayMetrics().density);
                            }

                            // The total covers the rows plus spacing between rows (not after the
                            // last) plus top and bottom padding. At density 2 with itemH 300 and 3
                            // rows: 900 + 24*2 + 16 + 16 = 980 px.
                            int totalH =
                                    itemH * rows +
                                    developerContactsGrid.getVerticalSpacing() *
                                            Math.max(0, rows - 1) +
                                    developerContactsGrid.getPaddingTop() +
                                    developerContactsGrid.getPaddingBottom();

                            android.view.ViewGroup.LayoutParams lp =
                                    developerContactsGrid.getLayoutParams();
                            lp.height = totalH;
                            developerContactsGrid.setLayoutParams(lp);
                            developerContactsGrid.requestLayout();
                            // With the grid as tall as its content, nested scrolling is turned off
                            // so the outer page handles all scrolling.
                            developerContactsGrid.setNestedScrollingEnabled(false);
                        }
                    });

                } catch (Exception e) {
                    SketchwareUtil.showMessage(
                            getApplicationContext(),
                            "Contacts error: " + e.getMessage()
                    );
                }
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                SketchwareUtil.showMessage(
                        getApplicationContext(),
                        "ERR CON: " + _message
                );
            }
        };
    }

    /**
     * Styles the page, wires the buttons, builds the endpoint URLs and starts both requests. It is
     * called once from onCreate after initialize.
     */
    private void initializeLogic() {
        // Sizes below are given in dp and multiplied by this density, then truncated to whole
        // pixels; for example, 8 dp at density 2.75 becomes 22 px.
        float density = getResources().getDisplayMetrics().density;

        int contactGridPadding = (int) (8 * density);
        int contactColumnSpacing = (int) (12 * density);

        int bgColor = Color.parseColor("#050505");
        int sectionBgColor = Color.parseColor("#0B0610");
        int accentRed = Color.parseColor("#FF1735");
        int accentRedSoft = Color.parseColor("#B5092B");

        int textDarkSoft = Color.parseColor("#B8B4C8");

        int textWhite = Color.parseColor("#F7F5FF");

        developerToolbar.setBackgroundColor(bgColor);

        developerToolbarDivider.setBackgroundColor(accentRed);

        GradientDrawable logoCircle = new GradientDrawable();
        logoCircle.setShape(GradientDrawable.OVAL);
        logoCircle.setColor(Color.parseColor("#100713"));
        // The stroke is never thinner than 2 px; at density 0.5, 3 dp would be 1 px, so max raises
        // it to 2.
        logoCircle.setStroke(
                Math.max(2, (int) (3 * density)),
                Color.parseColor("#FF1735")
        );

        developerLogoFrame.setBackground(logoCircle);
        developerLogoFrame.setElevation(7 * density);

        // CENTER_CROP fills the frame, and the outline clip trims anything that spills past the
        // view's outline.
        imgDeveloperLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgDeveloperLogo.setClipToOutline(true);

        GradientDrawable featureBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor("#250019"),
                        Color.parseColor("#130B20"),
                        Color.parseColor("#200014")
                }
        );

        featureBg.setCornerRadius(28 * density);

        // Truncation could make 1.5 dp round down to 0 on low-density screens, so the width is
        // held to at least 1 px.
        featureBg.setStroke(
                Math.max(1, (int) (1.5f * density)),
                Color.parseColor("#B5092B")
        );

        txtDeveloperValues.setBackground(featureBg);
        txtDeveloperValues.setElevation(3 * density);
        txtDeveloperValues.setGravity(Gravity.CENTER);

        // No background behind the king icon.
        king_icon_img.setBackgroundColor(Color.TRANSPARENT);

        king_icon_img.setPadding(0, 0, 0, 0);

        // Keep the image's own shape/transparency.
        king_icon_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        king_icon_img.setClipToOutline(false);

        txtCreative.setTextColor(textWhite);
        txtReliable.setTextColor(textWhite);
        txtPlayerFocused.setTextColor(textWhite);

        // Plain numbers to setTextSize are read as sp, so these labels scale with the user's font
        // setting.
        txtCreative.setTextSize(10);
        txtReliable.setTextSize(10);
        txtPlayerFocused.setTextSize(10);

        txtCreative.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txtReliable.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        txtPlayerFocused.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        txtDotOne.setText("•");
        txtDotTwo.setText("•");

        txtDotOne.setTextColor(Color.parseColor("#FF294F"));
        txtDotTwo.setTextColor(Color.parseColor("#FF294F"));

        txtDotOne.setTextSize(16);
        txtDotTwo.setTextSize(16);

        txtDotOne.setGravity(Gravity.CENTER);
        txtDotTwo.setGravity(Gravity.CENTER);

        GradientDrawable gridBg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#180B20"),
                        Color.parseColor("#100813"),
                        Color.parseColor("#190A1C")
                }
        );

        gridBg.setCornerRadius(22 * density);

        developerContactsGrid.setBackground(gridBg);
        // This padding and the vertical spacing below are the values the resize runnable adds into
        // the grid's total height.
        developerContactsGrid.setPadding(
                contactGridPadding,
                contactGridPadding,
                contactGridPadding,
                contactGridPadding
        );

        developerContactsGrid.setHorizontalSpacing(contactColumnSpacing);
        developerContactsGrid.setVerticalSpacing(contactColumnSpacing);
        // Two columns here is also the fallback used when the runnable reads back a column count
        // of zero.
        developerContactsGrid.setNumColumns(2);

        // STRETCH_COLUMN_WIDTH makes the two columns share the leftover width after spacing and
        // padding.
        developerContactsGrid.setStretchMode(
                GridView.STRETCH_COLUMN_WIDTH
        );

        // A transparent selector stops the grid drawing its default highlight over the custom
        // cards.
        developerContactsGrid.setSelector(
                android.R.color.transparent
        );

        GradientDrawable ctaCardBg = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        Color.parseColor("#1D0A1B"),
                        Color.parseColor("#100812"),
                        Color.parseColor("#1B0918")
                }
        );

        ctaCardBg.setCornerRadius(23 * density);

        // Uses the same minimum of 1 px as the other 1.5 dp strokes.
        ctaCardBg.setStroke(
                Math.max(1, (int) (1.5f * density)),
                Color.parseColor("#8F092B")
        );

        developerContactCtaCard.setBackground(ctaCardBg);
        developerContactCtaCard.setElevation(5 * density);

        // No background behind the icon; the image keeps its own shape.
        imgConnectUsIcon.setBackgroundColor(Color.TRANSPARENT);

        // 3 dp of padding on every side, truncated to whole pixels.
        int iconPadding = (int) (3 * density);
        imgConnectUsIcon.setPadding(
                iconPadding,
                iconPadding,
                iconPadding,
                iconPadding
        );

        imgConnectUsIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        txtConnectUsTitle.setTextColor(textWhite);
        txtConnectUsDescription.setTextColor(Color.parseColor("#D6D0E5"));

        GradientDrawable ctaDividerBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor("#460B20"),
                        Color.parseColor("#8F092B"),
                        Color.parseColor("#460B20")
                }
        );

        ctaDividerBg.setCornerRadius(1 * density);

        developerCtaDivider.setBackground(ctaDividerBg);

        GradientDrawable contactButtonBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor("#FF001A"),
                        Color.parseColor("#F20A20"),
                        Color.parseColor("#D90024")
                }
        );

        contactButtonBg.setCornerRadius(15 * density);

        btnContactDeveloper.setBackground(contactButtonBg);
        btnContactDeveloper.setTextColor(Color.WHITE);
        btnContactDeveloper.setElevation(4 * density);

        txtDeveloperFooter.setTextColor(textDarkSoft);

        view17.setBackgroundColor(accentRed);
        view18.setBackgroundColor(accentRed);

        // The back button simply closes this activity.
        btnDeveloperBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The stored base URL has endpoint file names appended with no separator added, so the
        // base must already end with a slash. An empty preference gives the bare name
        // "developer.php".
        apiSettingsUrl =
                getSharedPreferences("url", MODE_PRIVATE).getString("url", "").concat("developer.php");

        apiContactsUrl =
                getSharedPreferences("url", MODE_PRIVATE).getString("url", "").concat("contacts.php");

        // Reset before the requests start so that a click before the settings arrive hits the
        // empty-link branch.
        developerLogoUrl = "";
        developerContactUrl = "";

        // The placeholder stays until a settings response supplies a non-blank logo URL.
        imgDeveloperLogo.setImageResource(
                R.drawable.ic_developer_placeholderrr
        );

        btnContactDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String contactLink = developerContactUrl;

                    if (contactLink == null || contactLink.trim().isEmpty()) {
                        Toast.makeText(
                                DeveloperActivity.this,
                                "Contact link is not available",
                                Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }

                    // The link is trimmed before parsing, so stray spaces from the server do not
                    // break the scheme check.
                    Uri contactUri = Uri.parse(contactLink.trim());
                    String scheme = contactUri.getScheme();

                    if (scheme == null ||
                            !(scheme.equalsIgnoreCase("https")
                                    || scheme.equalsIgnoreCase("http")
                                    || scheme.equalsIgnoreCase("mailto")
                                    || scheme.equalsIgnoreCase("tel"))) {
                        Toast.makeText(
                                DeveloperActivity.this,
                                "Invalid contact link",
                                Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, contactUri);
                    // If no installed app can handle the URI, startActivity throws, and the catch
                    // below shows a toast and logs the error.
                    startActivity(browserIntent);

                } catch (Exception e) {
                    Toast.makeText(
                            DeveloperActivity.this,
                            "Unable to open contact",
                            Toast.LENGTH_SHORT
                    ).show();

                    Log.e("DeveloperActivity", "Contact link error", e);
                }
            }
        });

        // The same empty map is shared by both requests, so no query parameters are sent.
        HashMap<String, Object> emptyParams = new HashMap<>();

        // The second argument is passed through to RequestNetwork unchanged.
        requestSettings.setParams(emptyParams, 0);
        requestSettings.startRequestNetwork(
                "GET",
                apiSettingsUrl,
                "settings",
                _requestSettings_request_listener
        );

        requestContacts.setParams(emptyParams, 0);
        // The contacts request starts right after the settings one without waiting for it; the two
        // listeners do not depend on each other's results.
        requestContacts.startRequestNetwork(
                "GET",
                apiContactsUrl,
                "contacts",
                _requestContacts_request_listener
        );
    }

    // -------- CONTACT ADAPTER --------
    public class DeveloperContactsGridAdapter extends BaseAdapter {

        /**
         * Holds the list passed to the constructor. The contacts listener passes contactsList, so
         * this and the outer field are one object.
         */
        ArrayList<HashMap<String, Object>> _data;

        public DeveloperContactsGridAdapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public HashMap<String, Object> getItem(int _index) {
            return _data.get(_index);
        }

        @Override
        public long getItemId(int _index) {
            // Positions serve as IDs, so an ID is only stable until the list is rebuilt.
            return _index;
        }

        @Override
        public View getView(int _position, View _v, ViewGroup _container) {
            LayoutInflater _li = getLayoutInflater();
            View _view = _v;

            if (_view == null) {
                // Inflated with no parent, so the XML root's own layout_ attributes are not
                // applied and the grid gives the view its own layout params.
                _view = _li.inflate(R.layout.item_developer_contact, null);
            }

            final FrameLayout contactIconCircle = _view.findViewById(R.id.contactIconCircle);
            final TextView txtContactTitle = _view.findViewById(R.id.txtContactTitle);
            final TextView txtContactSubtitle = _view.findViewById(R.id.txtContactSubtitle);
            final ImageView imgContactIcon = _view.findViewById(R.id.imgContactIcon);

            // Reads the outer contactsList, which matches getCount only because it is the same
            // object the adapter wraps.
            HashMap<String, Object> item = contactsList.get(_position);

            final LinearLayout contactItemRoot =
                    _view.findViewById(R.id.contactItemRoot);

            final float dp = getResources().getDisplayMetrics().density;

            // ===== CONTACT CARD TEXT =====
            Object titleObj = item.get("title");
            Object subtitleObj = item.get("subtitle");

            // A missing value shows as empty text instead of the word "null".
            txtContactTitle.setText(titleObj == null ? "" : String.valueOf(titleObj));
            txtContactSubtitle.setText(subtitleObj == null ? "" : String.valueOf(subtitleObj));

            txtContactTitle.setTextColor(Color.parseColor("#F7F4FF"));
            txtContactTitle.setTextSize(18);
            txtContactTitle.setGravity(Gravity.CENTER);
            txtContactTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtContactTitle.setMaxLines(1);
            txtContactTitle.setIncludeFontPadding(false);

            txtContactSubtitle.setTextColor(Color.parseColor("#BDB6CE"));
            txtContactSubtitle.setTextSize(11);
            txtContactSubtitle.setGravity(Gravity.CENTER);
            txtContactSubtitle.setMaxLines(1);
            txtContactSubtitle.setIncludeFontPadding(false);

            // ===== STATIC/LOCAL CONTACT ICON SIZE =====
            int contactIconSize = (int) (60 * dp);

            // String.valueOf turns a missing value into "null", which is then mapped to an empty
            // URL; a server value that is literally "null" is treated the same way.
            String iconUrlValue = String.valueOf(item.get("icon_url"));
            String iconUrl = iconUrlValue.equals("null") ? "" : iconUrlValue;

            // The icon and its frame are both forced to 60 dp square, so the layout's own icon
            // sizes are overridden.
            ViewGroup.LayoutParams iconLp = imgContactIcon.getLayoutParams();
            iconLp.width = contactIconSize;
            iconLp.height = contactIconSize;
            imgContactIcon.setLayoutParams(iconLp);
            imgContactIcon.setPadding(0, 0, 0, 0);
            imgContactIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgContactIcon.setAdjustViewBounds(true);

            // No background behind the contact icon; the image keeps its own shape.
            imgContactIcon.setBackgroundColor(Color.TRANSPARENT);
            imgContactIcon.setClipToOutline(false);

            ViewGroup.LayoutParams iconCircleLp = contactIconCircle.getLayoutParams();
            iconCircleLp.width = contactIconSize;
            iconCircleLp.height = contactIconSize;
            contactIconCircle.setLayoutParams(iconCircleLp);
            contactIconCircle.setPadding(0, 0, 0, 0);
            contactIconCircle.setBackgroundColor(Color.TRANSPARENT);
            contactIconCircle.setElevation(0);

            // These casts need the title and subtitle to sit directly in a LinearLayout; another
            // parent type would throw ClassCastException.
            LinearLayout.LayoutParams titleLp =
                    (LinearLayout.LayoutParams) txtContactTitle.getLayoutParams();
            titleLp.topMargin = 0;
            txtContactTitle.setLayoutParams(titleLp);

            LinearLayout.LayoutParams subtitleLp =
                    (LinearLayout.LayoutParams) txtContactSubtitle.getLayoutParams();
            subtitleLp.topMargin = (int) (3 * dp);
            txtContactSubtitle.setLayoutParams(subtitleLp);

            // The same drawable is used as the placeholder and the error image, so a pending or
            // failed load looks the same. Tying Glide to the item view links the load to that
            // view.
            Glide.with(_view)
                    .load(iconUrl)
                    .placeholder(R.drawable.ic_contact_message)
                    .error(R.drawable.ic_contact_message)
                    .fitCenter()
                    .into(imgContactIcon);

            // A fresh gradient is built for each bind, so cards do not share one drawable
            // instance.
            final GradientDrawable contactCardBg = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[]{
                            Color.parseColor("#24003D"),
                            Color.parseColor("#18002D"),
                            Color.parseColor("#300044")
                    }
            );

            contactCardBg.setCornerRadius(17 * dp);
            // Same stroke rule as the page cards: 1.5 dp truncated but at least 1 px.
            contactCardBg.setStroke(
                    Math.max(1, (int) (1.5f * dp)),
                    Color.parseColor("#8A087F")
            );

            contactItemRoot.setBackground(contactCardBg);
            contactItemRoot.setElevation(3 * dp);

            // Missing URLs become empty the same way as icons, and trimming here lets the click
            // handler parse the value as is.
            String urlValue = String.valueOf(item.get("url"));
            String url = urlValue.equals("null") ? "" : urlValue;
            url = url.trim();

            // A final copy is captured per bind, so a recycled card's new listener uses its new
            // item's link.
            final String finalUrl = url;

            contactItemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (finalUrl.isEmpty()) {
                            Toast.makeText(
                                    v.getContext(),
                                    "Contact link is empty",
                                    Toast.LENGTH_SHORT
                            ).show();
                            return;
                        }

                        Uri contactUri = Uri.parse(finalUrl);
                        String scheme = contactUri.getScheme();

                        if (scheme == null ||
                                !(scheme.equalsIgnoreCase("https")
                                        || scheme.equalsIgnoreCase("http")
                                        || scheme.equalsIgnoreCase("mailto")
                                        || scheme.equalsIgnoreCase("tel"))) {
                            Toast.makeText(
                                    v.getContext(),
                                    "Invalid contact link",
                                    Toast.LENGTH_SHORT
                            ).show();
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
                        // Started from the clicked view's context; a missing handler app throws
                        // here and ends in the catch below.
                        v.getContext().startActivity(intent);

                    } catch (Exception e) {
                        Toast.makeText(
                                v.getContext(),
                                "Unable to open contact",
                                Toast.LENGTH_SHORT
                        ).show();

                        Log.e("DeveloperActivity", "Contact card click error", e);
                    }
                }
            });

            return _view;
        }
    }
}
