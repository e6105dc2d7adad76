/*
 * Shows the signed-in user's profile and QR code. onCreate reads the stored name, fills the views
 * and calls fetchQrCode, whose worker thread requests a JSON reply and hands it to a main-thread
 * Handler that stores its "Image" URL in qrImageUrl and loads it into the image view with Picasso.
 * Share and download fetch the bitmap again from qrImageUrl. Share writes it as a JPEG and opens a
 * chooser, while download saves it through getQrFile and saveQrBitmap. qrImageUrl is set only in
 * that Handler, after a reply parses.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    private TextView nameView, numberView,  shareView, downloadView;
    private String qrImageUrl, userName;
    ImageView qrImageView;
    Dialog progressDialog;
String logTag="ProfileActivity";
    /**
     * Writes the bitmap as PNG to the path from getQrFile, returning early with a log when that
     * path is null. PNG is lossless, so the quality value 90 has no effect. Write failures are
     * logged and not shown to the user.
     */
    private void saveQrBitmap(Bitmap image) {
        File mediaStorageDir = getQrFile();
        if (mediaStorageDir == null) {
            Log.e(logTag, "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(mediaStorageDir);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Toast.makeText(this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(logTag, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(logTag, "Error accessing file: " + e.getMessage());
        }
    }
    /**
     * Shows userName and AppUtils.sessionToken as the number, and registers this activity for
     * clicks on the share and download views; onCreate sets userName before calling this.
     */
    private void setupViews(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Profile");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nameView= findViewById(R.id.input_uname);
        numberView = findViewById(R.id.input_unumber);

        shareView= findViewById(R.id.share);
        downloadView = findViewById(R.id.download);

        nameView.setText(userName);
        numberView.setText(AppUtils.sessionToken);

        qrImageView = findViewById(R.id.icon);

        shareView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }
    /**
     * Shows a progress dialog and requests the QR code on a new thread. The Handler is built while
     * the Thread is constructed on the main thread, so its callbacks run there.
     */
    private void fetchQrCode() throws Exception {
        progressDialog= AppUtils.showProgressDialog(this);
        Thread thread = new Thread() {

            @Override
            public void run() {
                String text = "";
                try {
                    String qrUrl = AppUtils.qrCodeUrl.replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken))
                            .replace("<password>", URLEncoder.encode(AppUtils.password));
                    Log.e(logTag,"qrcodeurl Url   "+AppUtils.qrCodeUrl);
                    text = ApiClient.request(qrUrl);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bn = new Bundle();
                bn.putString("text", text);
                msg.setData(bn);
                messageHandler.sendMessage(msg);
            }

            @SuppressLint("HandlerLeak")
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            Bundle bnd = msg.getData();
                            // An empty or non-JSON reply, or one without an "Image" key, throws
                            // here and is shown as a toast, leaving qrImageUrl unchanged.
                            String response = bnd.getString("text").trim();
                            Log.e(logTag,"grpsms   "+response);
                            JSONObject job=new JSONObject(response.trim());
                            qrImageUrl=job.getString("Image");

                        } catch (Exception e) {
                            Toast.makeText(ProfileActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                        // Runs after the try/catch, so Picasso is asked to load qrImageUrl even
                        // when parsing failed.
                        Picasso.with(ProfileActivity.this).load(qrImageUrl).into(qrImageView);
                    }
                }
            };
        };
        thread.start();


    }
    /**
     * Builds Android/data/<package>/Files under external storage, creating it if needed, and
     * returns MyHubPayQR.jpg inside it. It returns null only when the directory is missing and
     * mkdirs fails.
     */
    private File getQrFile() {
        File mediaStorageDir=new File(Environment.getExternalStorageDirectory()+"/Android/data/" +
                getApplicationContext().getPackageName()+ "/Files");
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        File mediaFile;
        String mImageName="MyHubPayQR.jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }
    /**
     * Downloads and decodes the image synchronously on the calling thread. It returns null on
     * IOException, and decodeStream also yields null for data it cannot decode; both callers
     * report null as a network error.
     */
    public Bitmap fetchBitmap(String urlStr) {
        try {
            URL url = new URL(urlStr);

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();

            InputStream inputStream = httpURLConnection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            httpURLConnection.disconnect();
            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        // Recompresses the bitmap as JPEG at quality 100 and writes it as MyHubPay.jpg at the
        // external storage root. createNewFile returning false for an existing file does not
        // matter, because the stream overwrites it. A file URI is then attached as EXTRA_STREAM to
        // an ACTION_SEND chooser.
        if(view==shareView){
            Bitmap bitmap=fetchBitmap(qrImageUrl);
            if (bitmap == null) {
                Toast.makeText(this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "MyHubPay.jpg");
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/MyHubPay.jpg"));
            startActivity(Intent.createChooser(share, "Share Image"));
        }
        // Fetches the same URL again and saves the result through saveQrBitmap.
        if (view==downloadView){
            Bitmap bitmap=fetchBitmap(qrImageUrl);
            if (bitmap == null) {
                Toast.makeText(this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            saveQrBitmap(bitmap);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Read from the "un_name" preference, empty when unset.
        userName = PreferenceManager.getDefaultSharedPreferences(this).getString("un_name", "").trim();


        // setupViews runs before fetchQrCode because the handler loads the image into qrImageView.
        setupViews();
        try {
            fetchQrCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
