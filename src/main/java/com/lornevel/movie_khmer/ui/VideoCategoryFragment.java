/*
 * Shows a searchable list of playlists for the home screen's current country, highlights the
 * playlist given to setParam, and passes row taps back to the parent HomeFragment. Rows come from
 * the local SQLite store through PlaylistDAO, filtered by HomeFragment.country_id and the shared
 * static HomeFragment.search text. On activity creation the list is drawn from whatever playLists
 * holds. A Firebase listener on khmer_movies/playlists then copies each received playlist into the
 * local store and, two seconds later, reloads and redraws the list; typing in the search box
 * triggers the same reload. setParam must run before the fragment is shown, and the Firebase
 * listener is removed when the view is destroyed.
 */
package com.lornevel.movie_khmer.ui;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.lornevel.movie_khmer.BaseFragment;
import com.lornevel.movie_khmer.ImageLoader.ImageLoaderHelper;
import com.lornevel.movie_khmer.R;
import com.lornevel.movie_khmer.database.PlaylistDAO;
import com.lornevel.movie_khmer.database.utils.DatabaseManager;
import com.lornevel.movie_khmer.database.utils.QueryExecutor;
import com.lornevel.movie_khmer.model.PlayList;
import com.lornevel.movie_khmer.utils.DateTimeUtil;
import com.lornevel.movie_khmer.utils.DebugUtil;
import com.lornevel.movie_khmer.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll listener only so that a change in the list's scroll state hides the search
 * keyboard; onScroll is left empty.
 */
public class VideoCategoryFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private ListView lvVideoCate;
    private String[] titles;
    private CategoryAdapter adapter;
    /**
     * The playlist chosen when the fragment was set up; its id, not its index, is looked up again
     * in each new list to decide which row is highlighted.
     */
    private PlayList playList;
    /**
     * Current rows, replaced as a whole by each database reload; setContentView passes this
     * reference to the adapter, so the adapter shows the list from the last setContentView call.
     */
    ArrayList<PlayList> playLists;
    /**
     * Receives row taps; after recreation it is restored in onCreate from the fragment reference
     * saved in the bundle.
     */
    private HomeFragment parentFragment;
    /**
     * Bundle key under which the parent fragment reference is saved and restored.
     */
    private static final String KEY_PARENT = "KEY_PARENT";
    private int[] icons;
    private int[] icons_selected;
    private SearchView search_view;

    public static VideoCategoryFragment newInstance() {
        return new VideoCategoryFragment();
    }

    /**
     * Must be called before the fragment is displayed: it keeps the shared list and picks the
     * playlist at position, so a null list or an out-of-range position throws here. For example,
     * position 2 in a list of five selects the third playlist, which setContentView later
     * highlights.
     */
    public void setParam(HomeFragment parent, ArrayList<PlayList> playlists, int position) {
        parentFragment = parent;
        playLists = playlists;
        playList = playLists.get(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that Android recreates gets back the home screen that setParam gave it.
        if (savedInstanceState != null) {
            parentFragment = (HomeFragment) getFragmentManager().getFragment(savedInstanceState, KEY_PARENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the parent fragment is written to the bundle; playLists and playList are not saved.
        getFragmentManager().putFragment(outState, KEY_PARENT, parentFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is non-null only after initialFirebase ran, which also set refPlayList, so
        // removal targets the same playlists child it was added to.
        if (playlistsListener != null) {
            refPlayList.child("playlists").removeEventListener(playlistsListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_category, container, false);
        search_view = v.findViewById(R.id.search_view);
        // Created here because both the search callback and the Firebase reload query through it.
        dao = new PlaylistDAO();
        search_view.setQueryHint(getString(R.string.search_title_movie));
        // The field is expanded, given focus and then has its focus cleared and focusability
        // turned off, so it opens visible but unfocused.
        search_view.setIconified(false);
        search_view.requestFocusFromTouch();
        search_view.setFocusable(false);
        search_view.clearFocus();

        // A search left in the static HomeFragment.search by an earlier instance is put back
        // without submitting it, and the field becomes focusable again.
        if (HomeFragment.search != null && HomeFragment.search.trim().length() > 0) {
            search_view.setQuery(HomeFragment.search, false);
            search_view.setFocusable(true);
        }

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change, including clearing the field, saves the text statically,
                // re-queries the local store with the current country and this text, then rebinds
                // the list; returning false leaves the SearchView's default handling in place.
                HomeFragment.search = newText;
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        playLists = dao.getPlaylistByCountry(db, HomeFragment.country_id, HomeFragment.search);
                        setContentView();
                    }
                });
                return false;
            }
        });

        lvVideoCate = v.findViewById(R.id.lvVideoCate);


        lvVideoCate.setOnScrollListener(this);
        lvVideoCate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already highlighted calls the no-argument
                // selectCategory; any other row passes its index and the current list to the
                // parent.
                if (position == selectedPosition) {
                    parentFragment.selectCategory();
                } else {
                    parentFragment.selectCategory(position, playLists);
                }
            }
        });

        // The search box is hidden when today's date, formatted as year, month and day, equals the
        // fixed string in this check.
        String time = DateTimeUtil.getTimeNow(DateTimeUtil.DATE_FORMAT_yyyy_MM_dd);
        if (time.compareTo("2018-11-12") == 0) {
            search_view.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Called on each change between idle, touch scrolling and flinging, so even the end of a fling
     * hides the keyboard.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        UIUtils.dismissKeyboard(search_view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Index of playList within playLists, or -1 when it is absent; setContentView recomputes it
     * and the row-click handler compares taps against it.
     */
    private int selectedPosition = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Draws whatever playLists holds now, which is empty if setParam gave no rows, before any
        // Firebase data arrives; the view must already exist because setContentView uses
        // lvVideoCate.
        setContentView();
        initialFirebase();


    }

    PlaylistDAO dao;

    private void getDataFromFirebaseToDB(int total){
        for (int i = 1; i<=total; i++)
            try {
                DatabaseReference dbReference = refPlayList.child(""+i);
                dbReference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot!=null) {
                            final PlayList value = dataSnapshot.getValue(PlayList.class);
                            if (value != null) {
                                value.setCountry_id(2);
                                value.setIs_serie(true);
                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                    @Override
                                    public void run(SQLiteDatabase db) {
                                        dao.replace(db, value);
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        DebugUtil.logInfo(new Exception(), "test error="+databaseError.getMessage());
                    }
                });
            }catch(Exception e){

            }

        //Delay Data
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                    @Override
                    public void run(SQLiteDatabase db) {
                        DebugUtil.logInfo(new Exception(), "test DatabaseManager.getInstance().executeQuery");
                        playLists = dao.getPlaylistByCountry(db, HomeFragment.country_id, HomeFragment.search);
                        setContentView();
                    }
                });
            }
        }, 2000);

    }
    FirebaseDatabase database;
    DatabaseReference refPlayList;
    /**
     * Kept so onDestroyView can detach it, since a ValueEventListener keeps firing for every later
     * change until removed.
     */
    ValueEventListener playlistsListener;


    /**
     * Writes each non-null playlist received from Firebase into the local store, setting its
     * country id to 2 and marking it as a series before the replace; a null list does nothing.
     */
    private void getUpdateDB(List<PlayList> value){
        if (value!=null) {
            for(int j =0;j<value.size();j++){
                this.value = value.get(j);
                if (this.value!=null) {
                    this.value.setCountry_id(2);
                    this.value.setIs_serie(true);
                    DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                        @Override
                        public void run(SQLiteDatabase db) {
                            dao.replace(db, VideoCategoryFragment.this.value);
                        }
                    });
                }
                }
            }

    }

    /**
     * Playlist most recently taken from the Firebase list by getUpdateDB; the queued replace query
     * reads this field when it runs.
     */
    PlayList value = null;

    /**
     * Firebase calls onDataChange once with the current data under khmer_movies/playlists and
     * again on each change, so every update is copied to SQLite and the list is redrawn.
     */
    private void initialFirebase(){
        database = FirebaseDatabase.getInstance();
        refPlayList = database.getReference("khmer_movies");

        try{
            DatabaseReference dbReference = refPlayList.child("playlists");
            playlistsListener = dbReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot!=null) {
                        // The anonymous GenericTypeIndicator subclass keeps the List<PlayList>
                        // element type, which a plain class literal cannot express, so the
                        // snapshot is read as a list of playlists.
                        GenericTypeIndicator<List<PlayList>> t = new GenericTypeIndicator<List<PlayList>>() {};
                        final List<PlayList> value = dataSnapshot.getValue(t);
                        getUpdateDB(value);

                        //Delay Data
                        Handler handler = new Handler();
                        // The reload is posted 2000 ms later, after the replace queries above have
                        // been queued, and re-reads the store with the current country and search
                        // filter.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
                                    @Override
                                    public void run(SQLiteDatabase db) {
                                        playLists = dao.getPlaylistByCountry(db, HomeFragment.country_id, HomeFragment.search);
                                        setContentView();
                                    }
                                });
                            }
                        }, 2000);
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    DebugUtil.logInfo(new Exception(), "test error="+databaseError.getMessage());
                }
            });

        }catch (Exception e){
            DebugUtil.logInfo(new Exception(), "test Exception e="+e.getMessage());
        }

    }



    private void setContentView() {
        // Finds the remembered playlist by id in the new list; for example, ids [5, 9, 12] with a
        // playList id of 9 give 1.
        selectedPosition = getSelectedPosition(playLists, playList);

        // The adapter is created once, with the hosting activity; later calls give it the new list
        // and index and notify it to redraw.
        if (adapter == null) {
            adapter = new CategoryAdapter(getActivity());
            adapter.setParam(playLists, selectedPosition);
            lvVideoCate.setAdapter(adapter);
        } else {
            adapter.setParam(playLists, selectedPosition);
            adapter.notifyDataSetChanged();
        }
        // After 500 ms the list scrolls so that the highlighted row is placed at the top.
        lvVideoCate.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvVideoCate.setSelection(selectedPosition);
            }
        }, 500);
    }

    /**
     * Linear search comparing getId values; returns the first match, or -1 when item or list is
     * null or no id matches, as with id 7 in [5, 9, 12].
     */
    private int getSelectedPosition(ArrayList<PlayList> playlists, PlayList item) {
        if (item != null && playlists != null) {
            for (int i = 0; i < playlists.size(); i++) {
                if (item.getId() == playlists.get(i).getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Inner adapter for the playlist rows; as an inner class its getResources calls go to the
     * enclosing fragment, so the fragment must be attached while rows are built.
     */
    class CategoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<PlayList> playLists;
        private Activity mContext;
        private int width_image, height_image;
        private int selectedPosition = 0;

        public CategoryAdapter(Activity context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            // Thumbnail width is the screen width minus twice padding_small, divided by 3.7, and
            // height keeps a 150:110 ratio. With a 1080 px screen and 8 px padding: (1080 - 16) /
            // 3.7 gives 287 px wide, and 287 * 110 / 150 gives 210 px high after integer
            // truncation.
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.padding_small) * 2;
            width_image = VideoListAdapter.getWidthImage(mContext, padding, 3.7, 1);
            height_image = VideoListAdapter.getHeightImage(150, 110, width_image);
        }

        /**
         * Keeps the list reference itself and the highlighted index; an index of -1 highlights no
         * row.
         */
        public void setParam(ArrayList<PlayList> playlists, int selectedPosition) {
            this.playLists = playlists;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for a row in that case.
            return playLists != null ? playLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns an empty string instead of a playlist when no list is set.
            return playLists != null ? playLists.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row gets a holder and the computed thumbnail size once; a recycled row reuses
            // both through its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_category_item, parent, false);
                holder = new ViewHolder(convertView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width_image, height_image);
                holder.imgThumbnail.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PlayList item = playLists.get(position);

            //SELECTED CATEGORY ITEM
            if (selectedPosition == position) {
                // The highlighted row's title uses bg_actionbar and the others use black_25; API
                // 23 and up resolve the color with the activity theme, and older versions use the
                // one-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.bg_actionbar, mContext.getTheme()));
                } else {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.bg_actionbar));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.black_25, mContext.getTheme()));
                } else {
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.black_25));
                }
            }

            // The note is shown only for playlists flagged as series, and every playlist written
            // from Firebase gets that flag.
            holder.tvNote.setVisibility(item.is_serie() ? View.VISIBLE : View.GONE);
            ImageLoaderHelper.diaplayImage(item.getThumbnail(), holder.imgThumbnail, ImageLoaderHelper.getOptionPlaylistDefault());

            holder.tvTitle.setText(item.getName());
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvNote;
            ImageView imgThumbnail;

            public ViewHolder(View v) {
                tvTitle = v.findViewById(R.id.tvTitle);
                tvNote = v.findViewById(R.id.tvNote);
                imgThumbnail = v.findViewById(R.id.imgThumbnail);
            }
        }
    }
}
