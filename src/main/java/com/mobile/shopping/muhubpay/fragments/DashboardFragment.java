/*
 * Shows a dashboard with four balance figures and an image slider that advances by itself. On view
 * creation it builds the balance URL from a template, filling in the URL-encoded session token and
 * password and the stored user type. LoadBalanceTask then fetches that URL off the main thread,
 * and its comma-separated reply fills the success, pending, failed and refund labels; the floating
 * button repeats the fetch. The slider reads the shared AppUtils.cachedNames list: when the list
 * is empty, LoadSliderUrlTask downloads a JSON object and fills the list from its values,
 * otherwise the cached list is shown at once. Either path attaches a SliderPagerAdapter, the page
 * indicator and a Timer that moves to the next page, and onDestroyView cancels that timer.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.design.CirclePageIndicator;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The host must be a BaseNavigationActivity because updateToolbar casts to it, and bindViews must
 * run before either task, since both tasks write to the views it looks up.
 */
public class DashboardFragment extends BaseTitleFragment {

    View rootView;
    String tag = "DashboardFragment";
    private ViewPager viewPager;
    CirclePageIndicator indicator;
    private ArrayList<String> imageList = new ArrayList();
    /**
     * These are static, so every instance shares them and they outlive a recreated view.
     * currentPage is the index the next timer tick will show, and pageCount is the list size at
     * which it wraps back to zero.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;
    private FloatingActionButton fab;
    LinearLayout progressLayout;
    private TextView successText;
    private TextView pendingText;
    private TextView refundText;
    private TextView failedText;
    private String userType;
    private String dashboardUrl;
    private Dialog progressDialog;
    /**
     * Holds the most recently scheduled slider timer; onDestroyView cancels this one.
     */
    private Timer swipeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        AppUtils.counter = 6;
        // Views must be bound first, because execute() runs LoadBalanceTask.onPreExecute
        // synchronously on this thread and that touches progressLayout.
        bindViews();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing preference gives an empty user type, which is then put into the URL as it is.
        userType = preferences.getString("un_type", "").trim();
        // String.replace swaps every occurrence of each placeholder. The token and password are
        // URL-encoded first, so a token "a b" becomes "a+b", while the user type is inserted
        // unencoded.
        dashboardUrl = AppUtils.dashboardUrl
                .replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                .replace("<password>", URLEncoder.encode(AppUtils.password))
                .replace("<usertype>", userType);

        // With no network, only a toast is shown and the labels keep their layout text; the slider
        // still starts below because startSlider makes its own check.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new LoadBalanceTask().execute();
        }
        startSlider();
        return rootView;
    }

    @Override
    public void updateToolbar() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void startSlider() // LoadSliderUrlTask Called in DashboardFragment
    {
        // An empty cache means no slider list has been loaded yet, or the last load produced none,
        // so it is downloaded; otherwise the cached list is reused without a network call.
        if (AppUtils.cachedNames.size() <= 0) {

            if (!AppUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new LoadSliderUrlTask().execute();
            }

        } else {
            for (int i = 0; i < AppUtils.cachedNames.size(); i++) {

                viewPager.setAdapter(new SliderPagerAdapter(getActivity(), AppUtils.cachedNames));
            }
            indicator.setViewPager(viewPager);
            // The indicator radius is 5 dp converted to pixels, so at density 2.0 it becomes 10
            // px.
            final float density = getResources().getDisplayMetrics().density;
            indicator.setViewPager(viewPager);
            indicator.setRadius(5 * density);
            // pageCount bounds the auto-advance: with 3 images, currentPage shows 0, 1, 2 and is
            // reset to 0 once it reaches 3.
            pageCount = AppUtils.cachedNames.size();
            final Handler handler = new Handler();
            // Posted through a Handler created on the main thread, because the Timer thread must
            // not touch the ViewPager. It shows currentPage and then increments it, wrapping to 0
            // when it equals pageCount.
            final Runnable runnable = new Runnable() {
                public void run() {

                    if (currentPage == pageCount) {
                        currentPage = 0;
                    }
                    viewPager.setCurrentItem(currentPage++, true);

                }
            };

            // The first tick comes after 1000 ms and then one every 3000 ms; each tick only posts
            // the runnable to the main-thread handler.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(runnable);
                }
            }, 1000, 3000);


            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    // Keeps the counter in step with manual swipes, so the next tick continues
                    // from the page the user chose.
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    // Dashboard Balances
    private class LoadBalanceTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request; onPostExecute hides the progress bar
            // again on every outcome.
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object[] params) {

            BufferedReader reader = null;
            HttpURLConnection conn = null;

            try {
                URL url = new URL(dashboardUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream stream = conn.getInputStream();
                reader = null;
                StringBuilder buffer = new StringBuilder();

                if (stream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(stream));
                String line = "";

                while ((line = reader.readLine()) != null) {

                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();

            } catch (IOException e) {
                ErrorLog.error(tag, "Credit List Error :  " + e);

            } finally {
                // Runs on every path, including the early returns above, so the connection is
                // always disconnected and an opened reader closed.
                if (conn != null) {

                    conn.disconnect();
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {

                        ErrorLog.error(tag, "Error closing stream " + e);
                    }
                }
            }
            // Reached only after an IOException has been logged.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progressLayout.setVisibility(View.GONE);
            // Every failure in doInBackground arrives here as null and is reported with a toast;
            // the labels keep their previous text.
            if (result == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                String response = (String) result;
                // Expects at least four comma-separated fields in the order success, pending,
                // failed, refund. For example, "120.50,30,0,5\n" trims to four fields and the
                // success label becomes "₹ 120.50". Fewer fields leave the labels unchanged with
                // no message, and extra fields are ignored.
                String[] output = response.trim().split(",");
                if (output.length < 4) {
                    return;
                }

                successText.setText("\u20B9 " + output[0]);
                pendingText.setText("\u20B9 " + output[1]);
                failedText.setText("\u20B9 " + output[2]);
                refundText.setText("\u20B9 " + output[3]);
            }
        }
    }

    /**
     * Downloads the slider list and stores it in AppUtils.cachedNames before building the slider,
     * so a later instance of this fragment takes the cached path in startSlider instead of
     * downloading again.
     */
    public class LoadSliderUrlTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object[] params) {

            BufferedReader reader = null;
            HttpURLConnection conn = null;

            try {
                URL url = new URL(AppUtils.sliderUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream stream = conn.getInputStream();
                reader = null;
                StringBuilder buffer = new StringBuilder();

                if (stream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(stream));
                String line = "";

                while ((line = reader.readLine()) != null) {

                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                return buffer.toString();

            } catch (IOException e) {
                Log.e(tag, "getHomeSliderUrl :  " + e);

            } finally {
                if (conn != null) {

                    conn.disconnect();
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {

                        Log.e(tag, "Error closing stream " + e);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String response = (String) result;

            // Does nothing when the download failed or the fragment's view is already gone, since
            // every view used below belongs to that view; in that case the cache keeps its
            // previous contents.
            if (response != null && getView() != null) {
                try {
                    // The cache is cleared before parsing, so a body that is not a JSON object
                    // leaves the list empty. The slider then has no pages, and the next
                    // startSlider downloads again.
                    AppUtils.cachedNames.clear();

                    JSONObject obj = new JSONObject(response);
                    // Only the values are kept and the keys are dropped, in the order obj.keys()
                    // yields them; for example, {"a":"x.jpg","b":"y.jpg"} gives x.jpg and y.jpg.
                    // optString turns non-string values into their text form.
                    Iterator i = obj.keys();
                    String key = "";
                    while (i.hasNext()) {
                        key = (String) i.next();
                        AppUtils.cachedNames.add(obj.optString(key));
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    Log.e(tag, "EXCEPTION===>" + e);

                }

                for (int i = 0; i < AppUtils.cachedNames.size(); i++) {

                    viewPager.setAdapter(new SliderPagerAdapter(getActivity(), AppUtils.cachedNames));
                }

                indicator.setViewPager(viewPager);
                final float density = getResources().getDisplayMetrics().density;
                indicator.setViewPager(viewPager);
                indicator.setRadius(5 * density);
                // pageCount is refreshed from the newly filled list, so 4 images make the timer
                // cycle through indexes 0 to 3.
                pageCount = AppUtils.cachedNames.size();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {

                        if (currentPage == pageCount) {
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage++, true);

                    }
                };

                swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(runnable);
                    }
                }, 1000, 3000);

                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                        currentPage = position;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks, so the runnable no longer drives the ViewPager of a
        // destroyed view. swipeTimer stays null when no slider was set up, for example with no
        // network and an empty cache.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Looks up views under rootView, so it must follow the inflate in onCreateView. The floating
     * button reruns the balance fetch with the same network check and the dashboardUrl built
     * there.
     */
    private void bindViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        progressLayout = rootView.findViewById(R.id.lineProgress);
        successText = rootView.findViewById(R.id.success);
        pendingText = rootView.findViewById(R.id.pending);
        failedText = rootView.findViewById(R.id.failed);
        refundText = rootView.findViewById(R.id.refund);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new LoadBalanceTask().execute();
                }
            }
        });
    }

    /**
     * Pages match the entries of the list it is given one to one, and that list is the shared
     * AppUtils.cachedNames itself. Each entry is a path appended to AppUtils.uploadsUrl.
     */
    public class SliderPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<String> imageUrls;

        public SliderPagerAdapter(Context context, ArrayList<String> imageUrls) {

            this.context = context;
            this.imageUrls = imageUrls;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching and then added to the container at index 0.
            // For example, position 2 holding "b.png" loads uploadsUrl + "b.png" into that page's
            // image through Picasso, off the main thread.
            View view = inflater.inflate(R.layout.slidingimages_layout, container, false);
            assert view != null;
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);

            String image = imageUrls.get(position);

            Picasso.with(getActivity())
                    .load(AppUtils.uploadsUrl + image)
                    .into(imageView);

            container.addView(view, 0);


            return view;
        }

        /**
         * Page state is neither saved nor restored: saveState returns null and this method ignores
         * its input.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
