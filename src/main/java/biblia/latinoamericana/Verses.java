/*
 * Shows one chapter of one book as a list of verses, lets the reader act on each verse, and moves
 * between chapters. onCreate reads display and ad settings from the "BiblePreferences" file and
 * takes the book, chapter and target verse from the launching Intent. It then starts a cursor
 * loader, whose cursor is swapped into the list adapter, and wires the toolbar, navigation, audio,
 * comments and notes buttons. Each verse row opens a context menu for sharing, copying, favorites,
 * color marks, listening and notes; changes to favorites or marks are written through
 * BibleDatabase and followed by a loader restart, so the list redraws from fresh data. Chapter
 * changes, from the buttons or from horizontal flings, go through navigateChapter, which saves the
 * new reading position and starts a new instance of this activity. The text-to-speech engine is
 * rebuilt in onResume and released in onDestroy, and both speak methods either start speaking or
 * stop.
 */
package biblia.latinoamericana;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SearchView;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAd;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.HashMap;
import java.util.List;

/**
 * The Verses View of the Chapter
 */
public class Verses extends AppCompatActivity implements
        SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Audio settings from the default preferences, refreshed on each onResume; speed and voice
     * hold the stored integer divided by ten, or 1.1 and 0.8 when nothing was stored.
     */
    String ttsLanguage;
    double ttsSpeed;
    double ttsVoice;
    /**
     * Gate for both speak methods: while it is false, pressing listen at most shows the volume
     * hint.
     */
    boolean ttsEnabled;
    /**
     * Highest book number, read from "bookTotal"; "next" stops when the following book would pass
     * it, and the next button is grayed on that book's last chapter.
     */
    int bookTotal;
    LinearLayout footerLayout;
    LinearLayout contentLayout;
    LinearLayout extraLayout;
    /**
     * When this or adsRemoved is set, onCreate skips ad loading and also hides the footer that
     * would hold the banner.
     */
    boolean noBanner;
    /**
     * Stored text size, 0 when never set; the chapter header then falls back to a fixed size.
     */
    int fontSize;
    /**
     * Value of the "Daily" extra: 1 triggers tracking, position saving and notification dismissal
     * in onCreate, and any non-zero value makes navigateChapter finish this screen instead of
     * stacking a new one on it.
     */
    Integer dailyFlag;
    /**
     * Book, chapter and target verse come from the launching Intent; a missing extra reads as 0,
     * which for verseNumber means there is no verse to scroll to.
     */
    Integer bookNumber;
    Integer chapterCount;
    /**
     * Selects the ad path in onCreate: 1 tries the Facebook native banner first, 2 goes straight
     * to AdMob, and any other value loads no ad.
     */
    int nativeOrder;
    /**
     * Taken from the "betEl" extra; navigateChapter compares chapterNumber with it to decide
     * whether "next" crosses into the following book.
     */
    Integer lastChapter;
    Integer verseNumber;
    Integer chapterNumber;
    BaseVerseAdapter verseAdapter;
    BibleDatabase bibleDatabase;
    Tracker tracker;
    String bookName;
    String lastPosition;
    String languagePref;
    /**
     * Paired by index with viewIds: _id fills the heFziba view, numero fills ver_numero, texto
     * fills ver_texto, mark fills ver_mark and bis fills ver_bis; the context menu later reads the
     * verse id and mark back out of these row views.
     */
    String[] columnNames = {"_id", "numero", "texto", "mark", "bis"};
    int[] viewIds = {R.id.heFziba, R.id.ver_numero, R.id.ver_texto, R.id.ver_mark, R.id.ver_bis};
    ImageView prevButton;
    ImageView nextButton;
    ImageView commentsButton;
    ImageView notesIcon;
    boolean showComments;
    boolean showNotes;
    /**
     * Built at field initialization with this activity, so they exist before onCreate runs and are
     * reused for every show call.
     */
    TextSizeDialog textSizeDialog = new TextSizeDialog(this);
    ChaptersDialog chaptersDialog = new ChaptersDialog(this);
    NotesDialog notesDialog = new NotesDialog(this);
    LinearLayout adLayout;
    int modType;
    AppUtils utils;
    RelativeLayout loadingLayout;
    int whiteColor;
    int blackColor;
    LinearLayout menuTopLayout;
    int markColor;
    int softColor;
    int softGrayColor;
    int primaryColor;
    int yellowColor;
    TextToSpeech tts;
    /**
     * prefs is the private "BiblePreferences" file holding reading positions, display toggles and
     * the mark-picker handoff; defaultPrefs holds only the audio settings read in onResume.
     */
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    TextView verseIdView;
    TextView verseTextView;
    TextView verseNumberView;
    TextView toolbarTitle;
    ImageView soundButton;
    ImageView textButton;
    private boolean adsRemoved;
    private SearchView searchView;
    private MenuItem searchMenuItem;
    public Context appContext;
    /**
     * Kept as a field so ciertamenTe can dismiss the bottom sheet once a color is picked.
     */
    private BottomSheetDialog colorDialog;
    NativeBannerAd nativeBannerAd;
    /**
     * Set as soon as the search text changes; while it is true, flings do not change chapter and
     * neither speak method speaks.
     */
    boolean filtering;
    ListView listView;

    /**
     * Set up the verses view
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verses);

        // The application context is used to open "BiblePreferences" and to build the AdMob native
        // loader.
        appContext = Bible.getAppContext();

        ActionBar actionBar = getSupportActionBar();


        utils = new AppUtils();
        tracker = new Tracker();
        menuTopLayout = findViewById(R.id.menuTop);
        adLayout = findViewById(R.id.adLayout);

        utils.setupActivity(this);

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflator = LayoutInflater.from(this);
            // The custom toolbar view replaces the title; toolbarTitle is later set to the book
            // and chapter and, when tapped, scrolls the list to the top.
            View v = inflator.inflate(R.layout.toolbar, null);
            toolbarTitle = v.findViewById(R.id.toolbar_title);
            actionBar.setCustomView(v);
            actionBar.setDisplayShowCustomEnabled(true);

        }

        // Get SharedPreferences
        prefs = appContext.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
        // The language preference stored under "siEmpre" is passed by navigateChapter to
        // getBookTitle when it builds titles for a neighboring book.
        languagePref = prefs.getString("siEmpre", "DEFAULT");
        fontSize = prefs.getInt("fontSize", 0);
        bookTotal = prefs.getInt("bookTotal", 0);
        showComments = prefs.getBoolean("showComments", true);
        showNotes = prefs.getBoolean("showNotes", true);
        noBanner = prefs.getBoolean("noBanner", false);
        modType = prefs.getInt("modType", AppCompatDelegate.MODE_NIGHT_NO);
        adsRemoved = prefs.getBoolean("verdAdsed", false);
        // A stored "natives" value wins; the native_order resource is parsed only as the default,
        // so it must be an integer string or parseInt throws.
        nativeOrder = prefs.getInt("natives", Integer.parseInt(getString(R.string.native_order)));


        // Ads are requested only when the device is online and neither the banner switch nor the
        // purchase flag is set.
        if (utils.isOnline() && !noBanner && !adsRemoved) {

            switch (nativeOrder) {
                case 1:
                    loadFacebookBanner();
                    break;
                case 2:
                    loadNativeAds();
                    break;
            }
        }

        // The footer is removed and the content padding zeroed, so the list fills the space the
        // banner would have used.
        if (noBanner || adsRemoved) {
            footerLayout = findViewById(R.id.footer);
            footerLayout.setVisibility(View.GONE);
            contentLayout = findViewById(R.id.contenido);
            contentLayout.setPadding(0, 0, 0, 0);
        }

        // Set screen name.
        com.google.android.gms.analytics.Tracker analyticsTracker = tracker.analyticsTracker;
        if (analyticsTracker != null) {
            analyticsTracker.setScreenName("Verses");
        }

        // Set Initial Verse Texts
        verseIdView = findViewById(R.id.heFziba);
        verseNumberView = findViewById(R.id.ver_numero);
        verseTextView = findViewById(R.id.ver_texto);


        // Colors are resolved once here; whiteColor also serves as the unmarked background that
        // the context menu compares against and the unmark path fades to.
        whiteColor = getResources().getColor(R.color.colorWhite);
        blackColor = getResources().getColor(R.color.colorBlack);
        markColor = getResources().getColor(R.color.colorMark);
        softColor = getResources().getColor(R.color.colorSoft);
        softGrayColor = getResources().getColor(R.color.colorSoftGray);
        primaryColor = getResources().getColor(R.color.colorPrimary);
        yellowColor = getResources().getColor(R.color.colorYellow);

        // Apply the night mode setting
        AppCompatDelegate.setDefaultNightMode(modType);

        // Get Intent Bundle
        Bundle b = getIntent().getExtras();

        // Everything that builds the list, the header and the buttons runs only when the Intent
        // carries extras.
        if (b != null) {
            // Bundle.getInt returns 0 for an absent key, so an Intent from navigateChapter, which
            // sets neither "Ver" nor "Daily", yields verseNumber 0 and dailyFlag 0.
            bookNumber = b.getInt("Book");
            chapterNumber = b.getInt("Chap");
            verseNumber = b.getInt("Ver");
            lastChapter = b.getInt("betEl");
            bookName = b.getString("BookName");
            dailyFlag = b.getInt("Daily");

            // Track and save the position when opened from the daily verse.
            if (dailyFlag == 1) {
                if (utils.isOnline()) {
                    tracker.trackDailyVerse();
                }
                // Save this last position
                SharedPreferences.Editor e = prefs.edit();
                // The chapter is stored as a string under "last" plus the book name, the same key
                // shape navigateChapter writes for every chapter change.
                e.putString("last" + bookName, String.valueOf(chapterNumber));
                e.putInt("lastBook", bookNumber);
                e.apply();

                // Dismiss the daily notification
                NotificationManager nm = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.cancel(3010);
                }
            }


            // Get last position
            lastPosition = prefs.getString("last" + bookName, null);

            // Set up the verses list
            listView = findViewById(android.R.id.list);
            // Text filtering lets the adapter's filter, driven by onQueryTextChange, narrow the
            // rows.
            listView.setTextFilterEnabled(true);

            // Add a loading spinner for slower devices.
            loadingLayout = new RelativeLayout(this);
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            progressBar.setLayoutParams(params);
            progressBar.setIndeterminate(true);

            // While the adapter has no rows, the list shows the spinner as its empty view.
            listView.setEmptyView(progressBar);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(100, 100);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingLayout.addView(progressBar, rlParams);

            ViewGroup vg = findViewById(android.R.id.content);
            // The overlay sits on top of the activity content and covers the list until
            // onLoadFinished makes it invisible.
            vg.addView(loadingLayout);


            // Prepare verses List
            getSupportLoaderManager().initLoader(0, null, this);

            // Open the database
            bibleDatabase = new BibleDatabase(this);
            // The database is opened here and then used for chapter totals, favorite and mark
            // state, and book lookups for the rest of this screen's life.
            bibleDatabase.open();

            toolbarTitle.setText(bookName + " " + chapterNumber);

            // Get chapter Total
            chapterCount = bibleDatabase.getChapterTotal(bookNumber);

            // Create a layout with a header that displays the title
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            // Setup the header
            final TextView header = new TextView(this);
            header.setText(bookName + " " + chapterNumber);
            // With a stored size the header is 13 larger than that size, so 18 gives 31; with 0
            // the header uses 34.
            header.setTextSize(fontSize > 0 ? fontSize + 13 : 34);
            header.setTextColor(getResources().getColor(R.color.colorPrimary));
            header.setPadding(utils.dpToPx(15), utils.dpToPx(15), 0, utils.dpToPx(15));
            header.setGravity(Gravity.START);

            // Force the list item height
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) layout.getLayoutParams();
            // A LinearLayout that has just been built has no layout params yet, so the else branch
            // normally runs; a list header needs AbsListView params.
            if (layoutParams != null) {
                layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
                layoutParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            }

            layout.setPadding(0, utils.dpToPx(10), 0, 0);

            layout.setLayoutParams(layoutParams);

            layout.addView(header);

            // Add the header to the ListView
            listView.addHeaderView(layout, null, false);

            // On Click Title Header open Chapters
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Show the Alert dialog to select chapters
                    chaptersDialog.show(bookNumber, lastChapter, bookName);
                }
            });


            // The adapter starts with no cursor; rows appear only once onLoadFinished swaps one
            // in.
            verseAdapter = new VerseCursorAdapter(this, this, R.layout.list_verses, null, columnNames, viewIds, 0);

            // Set the adapter to the ListView
            listView.setAdapter(verseAdapter);

            // Because the header holds position 0, selecting position verseNumber puts cursor row
            // verseNumber - 1 at the top, which is that verse when verses are numbered from 1 in
            // order.
            if (verseNumber != 0) {
                // Scroll down to the requested verse.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listView.setSelection(verseNumber);
                        } catch (Exception e) {
                            tracker.trackEvent("Activity", "Error", "Smooth Scroll: " + e.toString());
                        }
                    }
                });
            }

            // Start Navigation

            // Prev Chapter Button
            prevButton = findViewById(R.id.prev);
            nextButton = findViewById(R.id.next);

            // Disable first Chapter Prev Button and gray it
            if (bookNumber == 1 && chapterNumber.equals(1)) {
                prevButton.setColorFilter(getResources().getColor(R.color.colorGray));
            } else {
                prevButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            }

            // Disable last Chapter Next Button and gray it
            if (bookNumber == bookTotal && chapterNumber.equals(lastChapter)) {
                nextButton.setColorFilter(getResources().getColor(R.color.colorGray));
            } else {
                nextButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            }

            prevButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    navigateChapter("prev");
                }
            });

            nextButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    navigateChapter("next");
                }
            });


            // Sound button
            soundButton = findViewById(R.id.sound);
            soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            // Reads the whole chapter from the adapter's current cursor, which can still be null
            // if loading has not finished.
            soundButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    speakVerses(verseAdapter.getCursor());
                }
            });

            // Show Commentaries Button and visibility
            commentsButton = findViewById(R.id.comments);

            // A commentaries resource of "0" removes the button; otherwise its tint shows the
            // current state, primary while shown and black while hidden.
            if (getResources().getString(R.string.commentaries).equals("0")) {
                commentsButton.setVisibility(View.GONE);
            } else {

                if (showComments) {
                    commentsButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                } else {
                    commentsButton.setColorFilter(getResources().getColor(R.color.colorBlack));
                }

                // toggleComments stores the opposite state and recreates the screen, so the tint
                // here is reset by the next onCreate.
                commentsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        toggleComments();
                    }
                });
            }


            // Show Notes Button and visibility
            notesIcon = findViewById(R.id.notes);

            // Same pattern as the comments button: the notary resource "0" hides the icon, and
            // otherwise the tint reflects showNotes.
            if (getResources().getString(R.string.notary).equals("0")) {
                notesIcon.setVisibility(View.GONE);
            } else {
                if (showNotes) {
                    notesIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                } else {
                    notesIcon.setColorFilter(getResources().getColor(R.color.colorBlack));
                }

                notesIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        toggleNotes();
                    }
                });
            }

            // Text Settings Button
            textButton = findViewById(R.id.text);
            textButton.setColorFilter(getResources().getColor(R.color.colorPrimary));

            textButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Show a Text Options dialog
                    textSizeDialog.show(verseNumber, bookNumber, chapterNumber, lastChapter, bookName, dailyFlag);
                }
            });

            // Register ContectMenu to the ListView
            registerForContextMenu(listView);

            // Enable the On click ListView
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                // On Item Click Listener
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listView.showContextMenuForChild(view);
                }
            });
        }

        // Search text is turned into a new cursor by VerseFilterQueryProvider whenever the adapter
        // filters.
        verseAdapter.setFilterQueryProvider(new VerseFilterQueryProvider(this));

        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });


        // Each touch passes through the gesture detector; when the detector reports the event
        // handled, the list does not get it, and otherwise normal scrolling goes on.
        listView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector = new
                    GestureDetector(Verses.this,
                    new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                            if (filtering) {
                                return true;
                            }

                            // Only mostly horizontal flings change chapter. For velocityX 1200 and
                            // velocityY 300, a positive X goes to the previous chapter and a
                            // negative X to the next; vertical flings return false and stay with
                            // the list.
                            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                                if (velocityX > 0) {
                                    // Fling right/swipe left
                                    navigateChapter("prev");
                                } else {
                                    navigateChapter("next");
                                }
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
            );

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * Set up the Context Menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        // The per-verse menu is inflated fresh for each press, then its titles and visibility are
        // adjusted to the pressed row before it is shown.
        inflater.inflate(R.menu.verses_menu, menu);

        MenuItem favMenuItem = menu.findItem(R.id.fav);
        MenuItem markMenuItem = menu.findItem(R.id.mark);
        MenuItem menuItem = menu.findItem(R.id.whats);
        MenuItem noteMenuItem = menu.findItem(R.id.note);

        // The menu info gives the pressed row's view; its heFziba view holds the verse id bound
        // from the _id column.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        RelativeLayout relativeLayout = (RelativeLayout) info.targetView;
        TextView verseIdView = relativeLayout.findViewById(R.id.heFziba);

        String verseId = String.valueOf(verseIdView.getText());

        if (getResources().getString(R.string.notary).equals("0")) {
            noteMenuItem.setVisible(false);
        }

        // The WhatsApp item appears only when that package is installed on the device.
        if (utils.isAppInstalled("com.whatsapp")) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

        // The favorite title switches to the remove text only when the verse is already a
        // favorite; otherwise the inflated title stays.
        if (bibleDatabase.isFavorite(verseId)) {
            favMenuItem.setTitle(getResources().getText(R.string.fav_del));
        }

        // Mark state is read from the row's background: white means unmarked and offers marking,
        // while any other color offers unmarking.
        ColorDrawable verseBgColor = (ColorDrawable) relativeLayout.getBackground();
        if (verseBgColor.getColor() == whiteColor) {
            markMenuItem.setTitle(getResources().getText(R.string.mark));
        } else {
            markMenuItem.setTitle(getResources().getText(R.string.mark_del));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Everything about the verse is read from the views of the pressed row rather than from
        // the cursor.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The position counts the header and is passed to showColorPicker, so ciertamenTe can find
        // the same row again.
        int postPosition = info.position;

        RelativeLayout relativeLayout = (RelativeLayout) info.targetView;

        TextView verseIdView = relativeLayout.findViewById(R.id.heFziba);
        TextView verseNumberView = relativeLayout.findViewById(R.id.ver_numero);
        TextView verseTextView = relativeLayout.findViewById(R.id.ver_texto);
        TextView markView = relativeLayout.findViewById(R.id.ver_mark);
        TextView verseBisView = relativeLayout.findViewById(R.id.ver_bis);

        // The ver_mark view holds the bound mark column; "0" is treated below as unmarked.
        String verseMark = String.valueOf(markView.getText());

        String verseId = String.valueOf(verseIdView.getText());
        String verseNumber = String.valueOf(verseNumberView.getText());
        String verseText = String.valueOf(verseTextView.getText());
        // The Facebook quote holds the reference and the verse in curly quotes between symbol
        // characters, while postText adds the app name and store listing for sharing, WhatsApp and
        // copying.
        String postFace = "\u271d\ufe0f " + bookName + " " + chapterNumber + ":" + verseNumber + " \u201c" + verseText + "\u201d \ud83d\ude4f";
        String postText = bookName + " " + chapterNumber + ":" + verseNumber + "\n\"" + verseText + "\"\n" + getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();


        switch (item.getItemId()) {
            case R.id.share:

                tracker.trackEvent("Chapter", "Menu", "Share");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_text));
                sendIntent.putExtra(Intent.EXTRA_TEXT, postText);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));

                return true;

            case R.id.face:
                // Share to Facebook
                tracker.trackEvent("Chapter", "Menu", "Facebook");

                // Create the uri and add the deep link.
                Uri deepLink = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3D" + getPackageName());

                ShareLinkContent shareContent = new ShareLinkContent.Builder()
                        .setQuote(postFace)
                        .setContentUrl(deepLink).build();

                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show(shareContent);

                return true;

            case R.id.whats:

                // Installation is checked again when the item is chosen; a missing handler is
                // swallowed, and the item still counts as handled.
                if (utils.isAppInstalled("com.whatsapp")) {
                    try {

                        tracker.trackEvent("Chapter", "Menu", "Whatspapp");
                        // Open Whatsapp
                        Intent sendIntentWhats = new Intent();
                        sendIntentWhats.setAction(Intent.ACTION_SEND);
                        sendIntentWhats.setPackage("com.whatsapp");
                        sendIntentWhats.putExtra(
                                Intent.EXTRA_TEXT,
                                postText);
                        sendIntentWhats.setType("text/plain");
                        startActivity(sendIntentWhats);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }

                return true;

            case R.id.fav:
                tracker.trackEvent("Chapter", "Menu", "Favorites");
                // Add verse to favorites
                if (bibleDatabase.toggleFavorite(verseId)) {
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.fav_ok)), "SHORT");
                } else {
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.fav_ok_del)), "SHORT");
                }
                // Restarting loader 0 re-queries the chapter, so the row reflects the new favorite
                // state.
                getSupportLoaderManager().restartLoader(0, null, this);
                return true;

            case R.id.copy:
                tracker.trackEvent("Chapter", "Menu", "Copy");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The whole postText is copied, reference and store link included.
                if (clipboard != null) {
                    clipboard.setText(postText);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.copy_ok)), "SHORT");
                }
                return true;

            case R.id.mark:
                tracker.trackEvent("Chapter", "Menu", "Mark");
                ColorDrawable viewColor = (ColorDrawable) relativeLayout.getBackground();
                int priorColor = viewColor.getColor();

                // Check if the verse is marked
                if (verseMark.equals("0")) {
                    // If is not marked show the color dialog options.
                    showColorPicker(verseId, postPosition, priorColor);

                } else {
                    // If is marked then unmark
                    bibleDatabase.setMark(verseId, 0);
                    utils.animateColor(relativeLayout, priorColor, whiteColor, 300, 0);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok_del)), "SHORT");
                }
                // Restarted on both paths; when the picker opens, ciertamenTe restarts the loader
                // again after the color is stored.
                getSupportLoaderManager().restartLoader(0, null, this);
                return true;

            case R.id.listen:
                tracker.trackEvent("Chapter", "Menu", "Listen");
                speakVerse(verseText, verseNumber);
                return true;

            case R.id.note:
                tracker.trackEvent("Chapter", "Menu", "Notes");
                // Add note to verse
                notesDialog.show(Integer.parseInt(verseId));
                return true;

            default:
                return super.onContextItemSelected(item);
        }

    }

    /**
     * Set up the overflow Menu
     *
     * @param menu Options menu
     * @return true if is selected
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        // Both menu resources are inflated into the same options menu, search first.
        inflater.inflate(R.menu.verse_menu, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Associate searchable configuration with the SearchView
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // The hint names the current book and chapter, since filtering only covers this chapter's
        // rows.
        searchView.setQueryHint(getResources().getString(R.string.search_verse) + " " + bookName + " " + chapterNumber + "...");

        // Without a SearchManager the view gets no searchable info and no query listener, so
        // typing does not filter.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setSubmitButtonEnabled(true);
            searchView.setOnQueryTextListener(this);
        }

        MenuItem menuItem = menu.findItem(R.id.notes);
        MenuItem comMenuItem = menu.findItem(R.id.comen);
        MenuItem notesMenuItem = menu.findItem(R.id.note);

        // These titles switch to their hide text while comments or notes are currently shown.
        if (showComments) {
            comMenuItem.setTitle(getResources().getString(R.string.menu_hide_com));
        }

        if (showNotes) {
            notesMenuItem.setTitle(getResources().getString(R.string.menu_hide_note));
        }

        // Hide Notes menu item if is not available.
        if (getResources().getString(R.string.notary).equals("0")) {
            menuItem.setVisible(false);
        }

        // Hide notes menu always.
        notesMenuItem.setVisible(false);

        // Add an Listener for SearchView Actions.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchExpandListener(this));


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each item records a tracker event and then acts: listen, text size, comments, notes and
        // chapters reuse the bottom-bar handlers, and the rest open other screens.
        switch (item.getItemId()) {
            case R.id.listen:

                tracker.trackEvent("Chapter", "Top Menu", "Listen");
                speakVerses(verseAdapter.getCursor());

                return true;

            case R.id.menu_ads:

                tracker.trackEvent("Chapter", "Top Menu", "Remove ads");
                intent = new Intent(this, Subscription.class);
                startActivity(intent);
                return true;

            case R.id.init:
                tracker.trackEvent("Chapter", "Top Menu", "Home");

                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;

            case R.id.favorites:

                tracker.trackEvent("Chapter", "Top Menu", "Favorites");

                intent = new Intent(this, Favorites.class);
                startActivity(intent);
                return true;

            case R.id.notes:

                tracker.trackEvent("Chapter", "Top Menu", "Notes");

                intent = new Intent(this, Notes.class);
                startActivity(intent);
                return true;

            case R.id.text_size:

                tracker.trackEvent("Chapter", "Top Menu", "Text size");

                textSizeDialog.show(verseNumber, bookNumber, chapterNumber, lastChapter, bookName, dailyFlag);
                return true;

            case R.id.comen:
                tracker.trackEvent("Chapter", "Top Menu", "Show comments");
                toggleComments();

                return true;

            case R.id.note:
                tracker.trackEvent("Chapter", "Top Menu", "Show notes");
                toggleNotes();

                return true;

            case R.id.chapters:

                tracker.trackEvent("Chapter", "Top Menu", "Chap modal");

                chaptersDialog.show(bookNumber, lastChapter, bookName);
                return true;

            case R.id.menu_settings:

                tracker.trackEvent("Chapter", "Top Menu", "Settings");

                intent = new Intent(this, Settings.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Allow to navigate using the back button.
     */
    @Override
    public void onBackPressed() {
        // When the screen was opened at a given verse, and not from the daily verse, it just
        // closes back to the caller. Otherwise the Chapters list of this book opens instead, and
        // that includes every screen reached through navigateChapter.
        if (verseNumber != 0 && dailyFlag == 0) {
            finish();
        } else {
            Intent intent = new Intent(this, Chapters.class);
            intent.putExtra("Book", bookNumber);
            intent.putExtra("BookName", bookName);
            // finish runs before startActivity, and the slide animation matches moving backward.
            finish();
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Create the db cursor loader
     */

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader queries the content URI exposed by Noveno.
        Uri contentUri = Noveno.CONTENT_URI;

        // No projection is given; the chapter number goes in the selection argument and the book
        // number in the sort-order argument, both as strings, for the provider to interpret.
        return new CursorLoader(this, contentUri,
                null,
                String.valueOf(chapterNumber), // Select one chapter to display
                null,
                String.valueOf(bookNumber)
        );
    }

    /**
     * Fill the list with the loaded verses
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hide the loader
        loadingLayout.setVisibility(View.INVISIBLE);

        //Update the ListView
        verseAdapter.swapCursor(data);
    }

    /**
     * Drops the adapter's cursor reference before the loader closes it; like onLoadFinished, this
     * uses swapCursor, which leaves cursor closing to the loader that owns them.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clear the ListView
        verseAdapter.swapCursor(null);
    }

    /**
     * Load the Chapter Verse Banner Ads
     */

    final void loadFacebookBanner() {
        // When utils.useFacebookAds() declines, this falls through to the AdMob path, so
        // nativeOrder 1 can still show an ad; FacebookBannerListener handles the loaded result.
        if (utils.useFacebookAds()) {
            nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_native));
            nativeBannerAd.setAdListener(new FacebookBannerListener(this));
            nativeBannerAd.loadAd();
        } else {
            loadNativeAds();
        }
    }

    /**
     * Load the AdMob Native Banner Ads
     */
    final void loadNativeAds() {
        // Use native ads or a simple banner depending on the banner_native setting
        if (getString(R.string.banner_native).equals("1")) {
            // The banner_native resource chooses between this native loader, which accepts both
            // app install and content formats, and the plain AdMob banner in the else branch.
            AdLoader.Builder builder = new AdLoader.Builder(appContext, getString(R.string.admob_native));
            AdLoader adLoader = builder.forAppInstallAd(new AppInstallAdListener(this))
                    .forContentAd(new ContentAdListener(this))
                    .withAdListener(new AdLoaderListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().setImageOrientation(1).build()).build();

            // A plain request with no extra targeting is sent, and the listeners passed to the
            // builder receive whichever format is returned.
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        } else {

            loadAdMobBanner();
        }
    }

    /**
     * Load the AdMob Simple Banner
     */
    final void loadAdMobBanner() {
        // A smart banner is built in code, added to adLayout centered and loaded; AdMobListener
        // handles its events.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));


        adLayout.setGravity(Gravity.CENTER);
        AdRequest.Builder adRequest = new AdRequest.Builder();

        adLayout.addView(adView);
        adView.loadAd(adRequest.build());

        adView.setAdListener(new AdMobListener(this));
    }


    /**
     * Populate AdMob App Install Ad Template
     */
    void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // App install ads may carry video, so lifecycle callbacks are attached before the views
        // are filled.
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoLifecycleCallbacks(this));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        // Each asset view is registered on the ad view first and filled afterwards; the getters
        // used below return the views registered here.
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // Set the icon only if the ad has one.
        if (nativeAppInstallAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
        }

        // setNativeAd comes last, after every asset view is registered and filled, so the SDK
        // binds clicks and impressions to them.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Populate AdMob Ad Content Template
     */
    void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        // Content ads use an image rather than an icon; only the first image is shown, and only
        // when the list has a non-null first entry.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            if (images.get(0) != null) {
                ((ImageView) adView.getImageView()).setImageDrawable(
                        images.get(0).getDrawable());
            }
        }


        // As with app install ads, the ad object is attached only after its views are registered
        // and filled.
        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Set-up the TTS Engine
     */
    @Override
    public void onResume() {
        // Preferences are read again on every resume, so audio changes made in Settings apply when
        // the user returns here.
        super.onResume();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        ttsLanguage = defaultPrefs.getString("pref_audio_lang", getString(R.string.tts_lang));
        ttsSpeed = defaultPrefs.getInt("pref_audio_speed", 0);
        ttsVoice = defaultPrefs.getInt("pref_audio_voice", 0);

        // Stored values are tenths, so 15 gives a speed of 1.5 and 7 gives a voice of 0.7; 0, the
        // default when nothing is stored, gives 1.1 and 0.8.
        ttsSpeed = ttsSpeed != 0 ? ttsSpeed / 10 : 1.1;
        ttsVoice = ttsVoice != 0 ? ttsVoice / 10 : 0.8;

        // A new engine instance bound to the Google TTS package is created on each resume;
        // the previous one is shut down first so its service binding is released, unless it is
        // still reading, so that listening goes on past a locked screen.
        if (tts != null && !tts.isSpeaking()) {
            tts.shutdown();
        }
        // The engine starts asynchronously with the Google TTS package; TtsInitListener is handed
        // this activity for when initialization finishes.
        tts = new TextToSpeech(this, new TtsInitListener(this), "com.google.android.tts");
        // Set on each new engine instance so onDone can restore the sound button tint.
        tts.setOnUtteranceProgressListener(new UtteranceDoneListener());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Queued speech is stopped and the engine released before the activity is torn down,
        // including an engine that onResume kept running.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit action; filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the adapter filter with this text.

        filtering = true;

        // The filter runs asynchronously through the FilterQueryProvider set in onCreate, and the
        // adapter takes the resulting cursor.
        verseAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow follows the same rules as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Shows a different color picker
     *
     * @param verseId the id of the verse to mark
     * @param position   the position of the verse in the list
     * @param priorColor the current background color of the verse
     */
    public void showColorPicker(String verseId, int position, int priorColor) {
        // Save the data as preference for the button clicks
        SharedPreferences.Editor e = prefs.edit();
        // Stored because the bottom sheet buttons receive nothing but their own View.
        e.putString("heFziba_color", verseId);
        // The position saved here counts the list header, matching what getViewByPosition expects
        // in ciertamenTe.
        e.putInt("cadesBarnea_color", position);
        e.putInt("ver_prior_color", priorColor);
        e.apply();

        // Create a view with all the buttons
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);

        // A new sheet is built on each call and replaces the colorDialog reference, so only the
        // latest sheet can be dismissed later.
        colorDialog = new BottomSheetDialog(Verses.this);
        colorDialog.setContentView(view);
        colorDialog.show();
    }

    /**
     * Calls utils for set the color for the selected verse
     * and prepare the button animations
     */
    public void ciertamenTe(View view) {
        // Reads back what showColorPicker stored; the defaults, verse id "1", position 0 and
        // white, apply only if nothing was stored.
        String verseId = prefs.getString("heFziba_color", "1");
        int position = prefs.getInt("cadesBarnea_color", 0);
        int priorColor = prefs.getInt("ver_prior_color", whiteColor);

        // The row is found again by the saved list position, header included, so position 4 is the
        // fourth verse row.
        View verseRow = utils.getViewByPosition(position, listView);

        int RGB;

        // There is one color resource per button; this local yellowColor hides the field of the
        // same name, so the yellow button uses this resource.
        int grayColor = getResources().getColor(R.color.cantIdad);
        int blueColor = getResources().getColor(R.color.bestiAs);
        int greenColor = getResources().getColor(R.color.solaMente);
        int skyColor = getResources().getColor(R.color.atalAya);
        int marineblueColor = getResources().getColor(R.color.palabrAs);
        int pinkColor = getResources().getColor(R.color.introDujo);
        int yellowColor = getResources().getColor(R.color.prepaRa3);

        // Every case follows one pattern: when setMark returns true, the row fades from its prior
        // color to the chosen one over 300 ms and a confirmation shows; when it returns false, the
        // row animates from the chosen color back to the prior one.
        switch (view.getId()) {
            case R.id.gray:
                RGB = grayColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
                break;

            case R.id.blue:
                RGB = blueColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
                break;

            case R.id.green:
                RGB = greenColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
                break;

            case R.id.skyblue:
                RGB = skyColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
                break;

            case R.id.marineblue:
                RGB = marineblueColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
                break;

            case R.id.pink:
                RGB = pinkColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
                break;

            case R.id.yellow:
                RGB = yellowColor;
                if (bibleDatabase.setMark(verseId, RGB)) {
                    utils.animateColor(verseRow, priorColor, RGB, 300, dailyFlag);
                    utils.showMessage(findViewById(android.R.id.content), String.valueOf(getResources().getText(R.string.mark_ok)), "SHORT");
                } else {
                    utils.animateColor(verseRow, RGB, priorColor, 300, dailyFlag);
                }
        }

        // The clicked button is shown as selected while the sheet closes.
        view.setSelected(true);

        // Restarting loader 0 re-reads the marks, so the bound ver_mark values and row backgrounds
        // match the database again.
        getSupportLoaderManager().restartLoader(0, null, this);

        // Dismissed last, after the mark is stored and the reload requested.
        if (colorDialog != null) {
            colorDialog.dismiss();
        }
    }


    /**
     * Speaks the selected verse if
     * the TTS is enabled
     *
     * @param verseTextSpeech    the Verse text
     * @param verseNumberToSpeak the verse Number
     */
    public void speakVerse(String verseTextSpeech, String verseNumberToSpeak) {

        // The volume hint does not depend on the speech gate, so it may show even when nothing is
        // spoken.
        if (utils.shouldShowVolumeHint()) {
            utils.showMessage(
                    findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.volume_up))
                    , "SHORT"
            );
        }


        // Speak and show verse only if TTS is enabled.
        if (ttsEnabled && !filtering) {
            // TTS speak and Volume Level Indicator
            HashMap<String, String> param = new HashMap<>();
            // Only the verse text carries an utterance id; with this older speak API, progress
            // callbacks such as onDone fire only for utterances that have one.
            param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
            // A press while speech is running acts as stop and clears the whole queue, including a
            // chapter started by speakVerses.
            if (tts.isSpeaking()) {
                tts.stop();
                soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                // Queued after anything still pending: the reference, a one-second pause, then the
                // verse text; the black tint marks speech in progress.
                tts.speak(bookName + " " + chapterNumber + " " + verseNumberToSpeak, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
                tts.speak(verseTextSpeech, TextToSpeech.QUEUE_ADD, param);
                soundButton.setColorFilter(getResources().getColor(R.color.colorBlack));
            }
        }
    }


    /**
     * Speaks all the verses of the selected Chapter if
     * the TTS is enabled
     *
     * @param cursor the Cursor with the Verses of this Chapter
     */
    public void speakVerses(Cursor cursor) {
        // The event is tracked before the gate, so a press is recorded even when speech is off or
        // is being stopped.
        tracker.trackEvent("Chapter", "TTS", bookName + " " + chapterNumber);
        if (utils.shouldShowVolumeHint()) {
            utils.showMessage(
                    findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.volume_up))
                    , "SHORT"
            );
        }

        // Speak and show verse only if TTS is enabled.
        if (ttsEnabled && !filtering) {
            HashMap<String, String> param = new HashMap<>();

            param.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
            // As in speakVerse, a press while speaking only stops the engine and restores the
            // primary tint.
            if (tts.isSpeaking()) {
                tts.stop();
                soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
            } else {
                soundButton.setColorFilter(getResources().getColor(R.color.colorBlack));
                tts.speak(bookName + " " + chapterNumber, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(1000, TextToSpeech.QUEUE_ADD, null);

                // With a null or closed cursor, only the book and chapter are spoken. Otherwise
                // each row's texto column is queued with an 800 ms pause after it, so a
                // three-verse chapter becomes the title, 1000 ms, then three text-and-pause pairs.
                if (cursor != null && !cursor.isClosed()) {
                    if (cursor.moveToFirst()) {
                        do {
                            // This walks the adapter's own cursor from its first row and leaves it
                            // past the last row.
                            String verseText = cursor.getString(cursor.getColumnIndex("texto"));
                            tts.speak(verseText, TextToSpeech.QUEUE_ADD, param);
                            tts.playSilence(800, TextToSpeech.QUEUE_ADD, null);
                        } while (cursor.moveToNext());
                    }
                }
            }
        }
    }

    /**
     * Restores the sound button tint when an utterance with an id finishes; speech callbacks
     * arrive off the UI thread, so the view change is posted to the UI thread.
     */
    public class UtteranceDoneListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    soundButton.setColorFilter(getResources().getColor(R.color.colorPrimary));
                }
            });
        }

        @Override
        public void onError(String utteranceId) {

        }
    }

    /**
     * Navigates between chapters and book
     *
     * @param direction prev or next for sliding left
     */

    public void navigateChapter(String direction) {
        Intent intent;
        int exitAnim;
        int enterAnim;

        // Each branch builds an Intent for another Verses screen and stores the target chapter
        // under "last" plus that book's title before leaving.
        switch (direction) {
            case "next":
                // Speech stops before the screen changes, since the engine belongs to this screen.
                if (tts.isSpeaking()) {
                    tts.stop();
                }
                // If actual chapter is total chapters then go to next Book
                if (chapterNumber.equals(lastChapter)) {
                    int newBook = bookNumber + 1;
                    if (newBook <= bookTotal) {
                        String newTitle = bibleDatabase.getBookName(newBook);
                        // The stored name passes through getBookTitle with the language
                        // preference, and that title becomes both the "BookName" extra and the
                        // suffix of the position key.
                        newTitle = utils.getBookTitle(newTitle, languagePref);

                        int newLastChapter = bibleDatabase.getLastChapter(newBook);
                        // this is the new book first chapter
                        SharedPreferences.Editor e = prefs.edit();
                        e.putString("last" + newTitle, String.valueOf(1));
                        e.apply();
                        // Go to the next Book
                        intent = new Intent(this, Verses.class);
                        intent.putExtra("Book", newBook);
                        intent.putExtra("Chap", 1);
                        intent.putExtra("betEl", newLastChapter);
                        intent.putExtra("BookName", newTitle);
                        exitAnim = R.anim.slide_out_left;
                        enterAnim = R.anim.slide_in_right;
                    } else {
                        return;
                    }
                } else {
                    // going to next Chapter book
                    SharedPreferences.Editor e = prefs.edit();
                    // For example, in chapter 5 of a 10-chapter book, the key "last" plus the book
                    // name becomes "6", and chapter 6 opens with the same lastChapter.
                    e.putString("last" + bookName, String.valueOf(chapterNumber + 1));
                    e.apply();
                    // this is the actual book
                    intent = new Intent(this, Verses.class);
                    intent.putExtra("Book", bookNumber);
                    intent.putExtra("Chap", chapterNumber + 1);
                    intent.putExtra("betEl", lastChapter);
                    intent.putExtra("BookName", bookName);
                    exitAnim = R.anim.slide_out_left;
                    enterAnim = R.anim.slide_in_right;
                }
                break;

            case "prev":
                if (tts.isSpeaking()) {
                    tts.stop();
                }

                // From chapter 1, prev opens the previous book at its last chapter, so book 4
                // chapter 1 goes to the final chapter of book 3; from book 1, newBook is 0 and
                // nothing happens.
                if (chapterNumber == 1) {
                    int newBook = bookNumber - 1;
                    if (newBook == 0) {
                        return;
                    }
                    String newTitle = bibleDatabase.getBookName(newBook);
                    newTitle = utils.getBookTitle(newTitle, languagePref);

                    int newLastChapter = bibleDatabase.getLastChapter(newBook);
                    // Save this book and last chapter number
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("last" + newTitle, String.valueOf(newLastChapter));
                    e.apply();
                    // this is the new book and last chapter
                    intent = new Intent(this, Verses.class);
                    intent.putExtra("Book", newBook);
                    intent.putExtra("Chap", newLastChapter);
                    intent.putExtra("betEl", newLastChapter);
                    intent.putExtra("BookName", newTitle);
                    exitAnim = R.anim.slide_out_right;
                    enterAnim = R.anim.slide_in_left;
                } else {

                    // Save the last visited page.
                    SharedPreferences.Editor e = prefs.edit();
                    e.putString("last" + bookName, String.valueOf(chapterNumber - 1));
                    e.apply();
                    // Go to the prev chapter with animation.
                    intent = new Intent(this, Verses.class);
                    intent.putExtra("Book", bookNumber);
                    intent.putExtra("Chap", chapterNumber - 1);
                    intent.putExtra("betEl", lastChapter);
                    intent.putExtra("BookName", bookName);
                    exitAnim = R.anim.slide_out_right;
                    enterAnim = R.anim.slide_in_left;
                }
                break;

            // Any direction other than "next" or "prev" is ignored.
            default:
                return;
        }

        // A screen opened from the daily verse closes as it moves on; otherwise the new chapter is
        // stacked above this one. The new Intent sets neither "Ver" nor "Daily", so the next
        // screen starts at the top with dailyFlag 0.
        if (dailyFlag != 0) {
            this.finish();
        }

        this.startActivity(intent);
        // Forward moves slide in from the right and backward moves from the left.
        this.overridePendingTransition(enterAnim, exitAnim);
    }


    /**
     * Handle the Comentaries show status
     */
    public void toggleComments() {
        // The new value is the opposite of showComments as read when this screen was created;
        // recreate then rebuilds the screen, so onCreate reads the value back.
        boolean showCommentVar = true;

        if (showComments) {
            showCommentVar = false;
            commentsButton.setColorFilter(getResources().getColor(R.color.colorBlack));
        }
        prefs.edit().putBoolean("showComments", showCommentVar).apply();
        recreate();
    }

    /**
     * Handle the notes show status
     */
    public void toggleNotes() {
        // Same flow as toggleComments: store the opposite of showNotes, then recreate so onCreate
        // applies it.
        boolean showNotesVar = true;

        if (showNotes) {
            showNotesVar = false;
            notesIcon.setColorFilter(getResources().getColor(R.color.colorBlack));
        }
        prefs.edit().putBoolean("showNotes", showNotesVar).apply();
        recreate();
    }
}
