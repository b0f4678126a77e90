/*
 * Lets a seller either open one of two order screens or attach a single file (camera photo,
 * gallery image or PDF) with a comment and submit it as an order. onCreate binds the views and
 * asynchronously fetches upload credentials and a bucket name, which later fill an S3 client.
 * selectPhoto opens a chooser dialog, and onActivityResult turns the returned camera capture,
 * image or document into a local path kept in mFilePath, mCurrentPhotoPath and mFileName, and
 * shows a preview. The submit handler builds an object key and an upload path, then uploadOrder
 * sends the file to S3, and only a completed transfer calls uploadPhoto, which registers the key
 * and comment with the server. The credential fields are filled by a callback, so a submit only
 * reaches a real bucket after getS3Details has answered.
 */
package com.jalsalio.bbconnect.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputLayout;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.MyApplication;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.model.UploadPhotosModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Methods called here without being declared, such as isOnline, getSellerId, callRetrofitServices,
 * writeActivityName, hideKeyboard, sendToDashBoard and the click animations, are inherited, so
 * their behaviour is set by BaseActivity or its ancestors.
 */
public class SelectOrderTypeActivity extends BaseActivity {

    private Common mCommon;
    private ProgressBar mProgressbar;
    private RelativeLayout mRemoveLayout;
    private FragmentTransaction ft;
    private AlertDialog.Builder alertDialog;
    /**
     * Content Uri of the latest gallery pick; in a multi-select loop it ends as the last item's
     * Uri.
     */
    private Uri selectedImage;
    private EditText mComments;
    private TextInputLayout mComments_layout;
    /**
     * Filesystem path read from the DATA column of the camera photo's MediaStore row; it is only
     * used to open the EXIF data for orientation.
     */
    private String selectedImageUrl = "";
    private ImageView mSelectedImgView,mRemoveImageView;
    private LinearLayout mNcertOrderLayout, mNormalOrderLayout,mUploadDocumentLayout;
    private TextView mTxtSelectedPath;
    /**
     * finalFile is the file resolved for a gallery pick, and mScaledDownFileOne is the file
     * returned by savepic for a camera photo; both only feed mFilePath and the displayed name.
     */
    private File finalFile, mScaledDownFileOne = null;
    /**
     * key, secret and bucket are empty until getS3Details succeeds. mCurrentPhotoPath holds a
     * pending camera file that uploadOrder consumes.
     */
    private String mCurrentPhotoPath = "", title = "", imageFileName = "", key = "", secret = "", bucket = "";
    private ContentResolver resolver;
    private String tag = "SelectOrderTypeFragment";
    /**
     * mFilePath is the local path of the current selection; the image branch of submit uploads
     * from it, and the PDF branch only uses it in a log line.
     */
    private String mFilePath = "", storefilename = "", mStoreImageFile = "", mCameraFileName = "";
    private int isCameraPhoto = 0, isNoneSelect = 0;
    /**
     * Built fresh on each submit as seller id, underscore, time ticks and ".jpg" or ".pdf", then
     * shared by uploadOrder as the S3 key and by uploadPhoto as the value sent to the server.
     */
    private String mObjectKey = "";
    /**
     * Name of the selected file as shown to the user; in the PDF branch of submit it also forms
     * the local upload path under the app's PDFs folder.
     */
    String mFileName = "";
    /**
     * Reset to empty at every submit, then set by the submit handler, and replaced in uploadOrder
     * by a pending camera path when one exists.
     */
    String mUploadFilePath = "";
    private LayoutInflater viewInflater = null;
    private AppCompatButton submit;
    private Bundle args;
    /**
     * Recreated by every selectPhoto call; the PDF, gallery and cancel handlers and the camera
     * result branch all dismiss this field, so it must have been shown before any of them run.
     */
    private AlertDialog mSelectImageDialog;
    /**
     * Request codes 1, 2 and 3 choose the branch in onActivityResult, so they must stay distinct
     * from each other and from the permission request code 131.
     */
    private int mRequestCodePhotoGallery = 3;
    private int mRequestCodePDFFile = 2;
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * MediaStore row inserted before the camera starts; the camera writes its image into it and
     * the result branch reads it back through a query and an input stream.
     */
    private Uri photoURI;

    /**
     * Each of these helpers compares the Uri's authority with a fixed provider name; calling
     * equals on the literal makes a null authority give false, while a null Uri throws.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }


    /**
     * init runs before getS3Details so that every view and listener exists before any callback or
     * click can touch them; getS3Details returns at once and fills the credentials later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        init();
        getS3Details();
    }

    /**
     * All binding and listener setup sits in one try block, so an exception part way through
     * leaves the later views unbound and their listeners unset, and is only logged.
     */
    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle("Select Type");
            }
            writeActivityName(SelectOrderTypeActivity.this);
            mCommon = new Common(SelectOrderTypeActivity.this);
            mComments = findViewById(R.id.comments);
            mComments_layout = findViewById(R.id.comments_layout);
            ft = getSupportFragmentManager().beginTransaction();
            mProgressbar = findViewById(R.id.progressbar);
            submit = findViewById(R.id.submit);
            args = new Bundle();
            resolver = getApplicationContext().getContentResolver();
            mSelectedImgView = findViewById(R.id.imgview);
            mNcertOrderLayout = findViewById(R.id.NcertCard);
            mNormalOrderLayout = findViewById(R.id.other);
            mTxtSelectedPath = findViewById(R.id.txtSelectedPath);
            mRemoveLayout = findViewById(R.id.removeLayout);
            mRemoveImageView = findViewById(R.id.remove);
            // Submit decides between PDF and image by whether the displayed name contains ".pdf";
            // for example "notes.pdf" gives an object key like "<sellerId>_<ticks>.pdf" and the
            // upload path <external files>/PDFs/notes.pdf.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isOnline()) {
                            mUploadFilePath = "";
                            String fileName = null;
                            if (mTxtSelectedPath.getText().toString().contains(".pdf")) {
                                fileName = mTxtSelectedPath.getText().toString().split("\\.")[0];
                                mObjectKey = getSellerId() + "_" + Common.getTimeTicks().toString() + ".pdf";
                                Common.showLog("Message 188", mObjectKey + ":path: " + mFilePath);
                                // The PDF branch does not upload mFilePath itself but a file under
                                // the app's PDFs folder named after mFileName, so that file has to
                                // exist there when submit is pressed.
                                File myDir = new File(getExternalFilesDir(null) + "/PDFs/" + mFileName);
                                mUploadFilePath = myDir.getPath();
                                Log.e("TAG", ": " + mUploadFilePath);
                                uploadOrder();
                            } else {
                                fileName = mTxtSelectedPath.getText().toString().split("\\.")[0];
                                mObjectKey = getSellerId() + "_" + Common.getTimeTicks().toString() + ".jpg";
                                Common.showLog("storefilenameProfile", mObjectKey + ":path: " + mFilePath);
                                // For images the selected path is used as is; for a camera photo
                                // uploadOrder then swaps in the pending mCurrentPhotoPath, which
                                // the camera branch set to the same file.
                                mUploadFilePath = mFilePath;
                                Log.e("TAG", ": " + mUploadFilePath);
                                uploadOrder();
                            }
                        } else {
                            Common.showToast(SelectOrderTypeActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        Common.writelog(tag + "221 :", e.getMessage(), SelectOrderTypeActivity.this);
                    }
                }
            });
            // The NCERT and other-order tiles only open their screens when the device is online;
            // otherwise they show the same connectivity toast as submit.
            mNcertOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isOnline()) {
                            Intent i = new Intent(SelectOrderTypeActivity.this, NcertOrderActivity.class);
                            startActivity(i);
                            onClickAnimation();
                        } else {
                            Common.showToast(SelectOrderTypeActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        Common.writelog(tag + "240 :", e.getMessage(), SelectOrderTypeActivity.this);
                    }
                }
            });
            mNormalOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isOnline()) {
                            Intent i1 = new Intent(SelectOrderTypeActivity.this, OtherBookOrderActivity.class);
                            startActivity(i1);
                            onClickAnimation();
                        } else {
                            Common.showToast(SelectOrderTypeActivity.this, "Please check your internet connectivity and try again.");
                        }
                    } catch (Exception e) {
                        Common.writelog(tag + "259 :", e.getMessage(), SelectOrderTypeActivity.this);
                    }
                }
            });
            // Besides clearing the paths, hiding the preview, comment box, remove button and
            // submit button stops a second submit until a new file is chosen.
            mRemoveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clearing these fields, the pending camera file too, means a later
                        // submit has no file until a new pick is made.
                        mCurrentPhotoPath = "";
                        mFilePath = "";
                        mFileName = "";
                        mStoreImageFile = "";
                        mTxtSelectedPath.setVisibility(View.GONE);
                        mTxtSelectedPath.setText("");
                        storefilename = "";
                        mSelectedImgView.setVisibility(View.GONE);
                        mComments_layout.setVisibility(View.GONE);
                        mRemoveLayout.setVisibility(View.GONE);
                        submit.setVisibility(View.GONE);
                        Toast.makeText(SelectOrderTypeActivity.this, "File Removed", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Common.writelog(tag + "281 :", e.getMessage(), SelectOrderTypeActivity.this);
                    }
                }
            });
            // This layout is bound after the other listeners, inside the same try, and only opens
            // the chooser dialog.
            mUploadDocumentLayout = findViewById(R.id.uploadDocument);
            mUploadDocumentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto();
                }
            });
        } catch (Exception e) {
            Common.writelog(tag + "275 :", e.getMessage(), SelectOrderTypeActivity.this);
        }
    }

    /**
     * Sends the seller id and app identifiers, and on a response of "1" stores the id, secret key
     * and bucket that uploadOrder uses to build its client.
     */
    private void getS3Details() {
        try {
            Call<UploadPhotosModel> getS3Call = callRetrofitServices().getS3Details(getSellerId(), "1", Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
            getS3Call.enqueue(new Callback<UploadPhotosModel>() {
                @Override
                public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                    try {
                        // A non-success HTTP status leaves body() null, so the next line throws
                        // and the catch only logs it; the fields then keep their previous values.
                        UploadPhotosModel model = response.body();
                        if (model.getResponse().equalsIgnoreCase("1")) {
                            key = model.getId();
                            secret = model.getSecretKey();
                            bucket = model.getBucket();
                        } else {
                            Common.writelog(tag + "158 :", model.getMessage(), SelectOrderTypeActivity.this);
                        }
                    } catch (Exception e) {
                        Common.writelog("SelectOrderType 132 :", e.getMessage(), SelectOrderTypeActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                    // A network failure is logged only; there is no retry, so every later upload
                    // uses whatever the fields held before.
                    Common.writelog(tag + "170 :", t.getMessage(), SelectOrderTypeActivity.this);
                }
            });
        } catch (Exception e) {
            Common.writelog(tag + "174 :", e.getMessage(), SelectOrderTypeActivity.this);
        }
    }

    /**
     * Connectivity is checked again here through Common, because the submit handler's isOnline
     * result may be stale by the time the upload starts.
     */
    private void uploadOrder() {
        try {
            if (mCommon.isInternetConnected()) {
                try {
                    // Clearing the pending camera path after taking it means a repeat submit of
                    // the same photo takes its path from the submit handler, which is the same
                    // file through mFilePath.
                    if (!mCurrentPhotoPath.isEmpty()) {
                        mUploadFilePath = mCurrentPhotoPath;
                        mCurrentPhotoPath = "";
                    }

                    // The progress bar stays visible until a FAILED state, the uploadPhoto
                    // response or its failure hides it.
                    mProgressbar.setVisibility(View.VISIBLE);
                    // A new client is built for every upload from the key, secret and bucket
                    // filled in by getS3Details. Its requests go to the ap-south-1 endpoint.
                    BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
                    AmazonS3Client s3Client = new AmazonS3Client(credentials);
                    s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
                    // TransferUtility is given this activity as its Context, and upload starts the
                    // transfer of the local file to the bucket under mObjectKey and returns an
                    // observer to watch it.
                    TransferUtility transferUtility = new TransferUtility(s3Client, this);
                    // The key mObjectKey must not change between this call and
                    // uploadPhoto. The server record points at exactly this object.
                    TransferObserver transferObserver = transferUtility.upload(
                            bucket,
                            mObjectKey,
                            new File(mUploadFilePath));
                    transferObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // The order is registered with the server only once the object is
                            // fully in the bucket. A failed transfer ends the upload with a message.
                            // Other states are ignored here, and onError only logs.
                            if (state == TransferState.COMPLETED) {
                                uploadPhoto();
                            } else if (state == TransferState.FAILED) {
                                mProgressbar.setVisibility(View.GONE);
                                Common.showToast(SelectOrderTypeActivity.this, "Please check your internet connectivity and try again.");
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                        }
                        @Override
                        public void onError(int id, Exception ex) {
                            Common.writelog(tag + "275 :", ex.getMessage(), SelectOrderTypeActivity.this);
                        }
                    });
                } catch (Exception e) {
                    Common.writelog(tag + "347 :", e.getMessage(), SelectOrderTypeActivity.this);
                }
            } else {
                Common.showToast(SelectOrderTypeActivity.this, "Please check your internet connectivity and try again.");
            }
        } catch (Exception e) {
            Common.writelog(tag + "353 :", e.getMessage(), SelectOrderTypeActivity.this);
        }
    }

    /**
     * Registers the uploaded object with the server, sending the seller id, the same mObjectKey
     * that was used for S3 and the current comment text.
     */
    private void uploadPhoto() {
        Call<UploadPhotosModel> uploadCall = callRetrofitServices().uploadOrder(getSellerId(), mObjectKey, mComments.getText().toString(), Constant.APP_NAME, Constant.PLATFORM, Constant.CODE_VERSION);
        uploadCall.enqueue(new Callback<UploadPhotosModel>() {
            @Override
            public void onResponse(Call<UploadPhotosModel> call, Response<UploadPhotosModel> response) {
                try {
                    UploadPhotosModel model = response.body();
                    // On "1" the local files are deleted and the whole form is hidden, so the user
                    // must pick a new file for another order; any other response keeps the form
                    // and shows the server message.
                    if (model.getResponse().equalsIgnoreCase("1")) {
                        deleteFilesFromFolderAfterUpload();
                        mProgressbar.setVisibility(View.GONE);
                        mRemoveLayout.setVisibility(View.GONE);
                        mSelectedImgView.setVisibility(View.GONE);
                        mComments_layout.setVisibility(View.GONE);
                        submit.setVisibility(View.GONE);
                        mTxtSelectedPath.setVisibility(View.GONE);
                        Toast.makeText(SelectOrderTypeActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SelectOrderTypeActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        mProgressbar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A null body or missing fields end up here and are only logged; the finally
                    // block below still hides the progress bar on every onResponse path.
                    Common.writelog("SelectOrderType 132 :", e.getMessage(), SelectOrderTypeActivity.this);

                } finally {
                    mProgressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UploadPhotosModel> call, Throwable t) {
                Common.writelog(tag + "275 :", t.getMessage(), SelectOrderTypeActivity.this);
                mProgressbar.setVisibility(View.GONE);
                Common.showToast(SelectOrderTypeActivity.this, "Please check your internet connectivity and try again.");
            }
        });
    }


    /**
     * Builds a new chooser dialog on every call from the inflated layout and stores it in
     * mSelectImageDialog, which the result and option handlers later dismiss.
     */
    private void selectPhoto() {
        try {
            alertDialog = new AlertDialog.Builder(SelectOrderTypeActivity.this, R.style.AlertDialogCustom);
            viewInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = viewInflater.inflate(R.layout.select_image_dialog_layout, null);
            alertDialog.setView(dialogView);
            // The view with id llcamera opens the PDF picker, while mLLCameraImg starts the
            // camera.
            RelativeLayout mLLPdfImg = dialogView.findViewById(R.id.llcamera);
            RelativeLayout mLLGalleryImg = dialogView.findViewById(R.id.llgallery);
            RelativeLayout mLLCameraImg = dialogView.findViewById(R.id.mLLCameraImg);
            mLLCameraImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the permission denied, request code 131 is used, and
                    // onRequestPermissionsResult calls dispatchTakePictureIntent once it is
                    // granted; this handler does not dismiss the dialog, which the camera result
                    // branch does.
                    if (ContextCompat.checkSelfPermission(SelectOrderTypeActivity.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        // Permission is not granted
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 131);
                    } else {
                        dispatchTakePictureIntent();
                    }

                }
            });
            TextView btnCancel = dialogView.findViewById(R.id.btnCancle);

            mLLPdfImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        // ACTION_GET_CONTENT with CATEGORY_OPENABLE and type application/pdf asks
                        // for a PDF that can be opened as a stream, and the result comes back with
                        // request code 2.
                        intent.setType("application/pdf");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(Intent.createChooser(intent, "Select Pdf"),
                                mRequestCodePDFFile);
                        mSelectImageDialog.dismiss();
                    } catch (Exception e) {
                        Common.writelog(tag + "403 :", e.getMessage(), SelectOrderTypeActivity.this);
                    }
                }
            });
            mLLGalleryImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Gallery picks come back with request code 3 and may hold one Uri in
                        // getData or several in ClipData.
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                        startActivityForResult(i, mRequestCodePhotoGallery);
                        mSelectImageDialog.dismiss();
                    } catch (Exception e) {
                        Common.writelog(tag + "425 :", e.getMessage(), SelectOrderTypeActivity.this);

                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectImageDialog.dismiss();
                }
            });
            // Back may cancel the dialog, but touches outside it do not.
            alertDialog.setCancelable(true);
            mSelectImageDialog = alertDialog.create();
            mSelectImageDialog.setCanceledOnTouchOutside(false);
            // A transparent window background lets the dialog layout's own shape and background
            // show.
            mSelectImageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mSelectImageDialog.show();
        } catch (NullPointerException e) {
            Common.writelog("415", e.getMessage(), SelectOrderTypeActivity.this);
        } catch (Exception e) {
            Common.writelog("417", e.getMessage(), SelectOrderTypeActivity.this);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The home arrow takes the same path as the back key, and the method still returns the
            // superclass result.
            if (item.getItemId() == android.R.id.home)
                onBackPressed();
        } catch (Exception e) {
            Common.printStackTrace(e);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard, sends the user to the dashboard, finishes this screen and plays the back
     * animation before the default back handling.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(SelectOrderTypeActivity.this);
        sendToDashBoard(SelectOrderTypeActivity.this);
        finish();
        onBackClickAnimation();
        super.onBackPressed();
    }

    /**
     * Inserts an empty MediaStore image row titled from the current time in seconds, for example
     * 12345678 ms gives 12345 and "picture_12345.jpg", and passes its Uri as EXTRA_OUTPUT so the
     * camera writes the full image there.
     */
    private void dispatchTakePictureIntent() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            long time= System.currentTimeMillis()/1000;

            values.put(MediaStore.Images.Media.TITLE, "picture_"+time+".jpg");

            photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);

        } catch (Exception e) {
            Common.writelog(tag + "473 :", e.getMessage(), SelectOrderTypeActivity.this);
        }
    }


    /**
     * Creates a uniquely named temporary .jpg under the app's PDFs folder, with a prefix like
     * "JPEG_<yyyyMMdd_HHmmss>_" to which createTempFile adds random digits, and records its path
     * as the pending camera file.
     */
    private File createImageFile() throws IOException {
        try {
            mCurrentPhotoPath ="";
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFileName = "JPEG_" + timeStamp + "_";
            File dir = new File(getExternalFilesDir(null) + "/PDFs/");
            // mkdir creates only the last folder, so the parent returned by getExternalFilesDir
            // must already exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File storageDir = new File(getExternalFilesDir(null) + "/PDFs/");
            File image = File.createTempFile(imageFileName, ".jpg", storageDir);
            mCurrentPhotoPath = image.getAbsolutePath();
            mCameraFileName = image.getName();
            Common.showLog("Message Camera : 471", mCameraFileName);
            return image;
        } catch (IOException e) {
            // On IOException the path fields stay as set so far and null is returned, so callers
            // must check the result.
            Common.writelog(tag + "495 :", e.getMessage(), SelectOrderTypeActivity.this);
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 starts a capture intent with a front-camera extra and no output Uri; code
        // 131 comes from the camera option in the chooser.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    if (grantResults[1] == 0) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
                        Common.showToast(SelectOrderTypeActivity.this, "Permission Granted");
                    } else {
                        Common.showToast(SelectOrderTypeActivity.this, "Permission Denied");
                    }
                }
            }
            break;
            case 131: {
                // An empty result array means the request was cancelled, so nothing happens, and a
                // denial is silent for code 131.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchTakePictureIntent();
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Three request codes are handled, each only with RESULT_OK; super is called at the end for
     * every code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch runs for request code 1 when the camera took a photo; a cancelled camera
        // leaves the screen and its earlier pick as they were.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                mProgressbar.setVisibility(View.VISIBLE);
                mFileName = "";
                try {
                    // The DATA column gives a filesystem path, which ExifInterface needs, while
                    // the image pixels themselves are read through photoURI.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                    Cursor cursor = getContentResolver().query(photoURI, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectedImageUrl = cursor.getString(columnIndex);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        int orientation = 0;
                        try {
                            ExifInterface exif = new ExifInterface(selectedImageUrl);
                            orientation = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_NORMAL);
                            // EXIF orientation is mapped to degrees, 6 to 90, 3 to 180 and 8 to
                            // 270; every other value, mirrored ones included, gives 0, and an
                            // unreadable file also keeps 0.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    orientation = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    orientation = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    orientation = 270;
                                    break;
                                default:
                                    orientation = 0;
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A sample size of 2 halves both sides, so a 4000x3000 photo decodes as
                        // 2000x1500, a quarter of the pixels; rotating by 90 then gives a
                        // 1500x2000 bitmap.
                        options.inSampleSize = 2;
                        InputStream imageStream = getContentResolver().openInputStream(photoURI);
                        Bitmap actuallyUsableBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(actuallyUsableBitmap, 0, 0, actuallyUsableBitmap.getWidth(), actuallyUsableBitmap.getHeight(),
                                matrix, true);

                        // savepic on the application object writes the rotated bitmap and returns
                        // a File, whose path becomes the pending camera file and whose last
                        // segment is the shown name, for example "/a/b/c.jpg" gives "c.jpg".
                        MyApplication application = (MyApplication) getApplicationContext();
                        mScaledDownFileOne =
                                application.savepic(rotatedBitmap, SelectOrderTypeActivity.this);
                        Common.showLog("cameraPath", mScaledDownFileOne.getPath());
                        mCurrentPhotoPath = mScaledDownFileOne.getPath();
                        String[] name = mScaledDownFileOne.getPath().split("/");
                        mFileName = name[name.length - 1];
                    }
                } catch (Exception e) {
                    // Any failure in the query, decode or save is only printed; the check below
                    // then decides whether the screen shows a selection.
                    Common.printStackTrace(e);
                }
                // The preview and form appear only when a camera path exists; the dialog is
                // dismissed only here, so a failed capture leaves it open.
                if (mCurrentPhotoPath != null && !mCurrentPhotoPath.equalsIgnoreCase("")) {
                    Glide.with(SelectOrderTypeActivity.this)
                            .asBitmap()
                            .load("file://" + mCurrentPhotoPath)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.loading_text)
                            .error(R.drawable.image_not_available)
                            .into(mSelectedImgView);
                    mSelectImageDialog.dismiss();
                    mProgressbar.setVisibility(View.GONE);
                    // mFilePath and mCurrentPhotoPath point to the same saved file, so the image
                    // branch of submit and uploadOrder agree on which file is sent.
                    mFilePath = mCurrentPhotoPath;
                    mTxtSelectedPath.setVisibility(View.VISIBLE);
                    mTxtSelectedPath.setText(mFileName);
                    mRemoveLayout.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    // These flags mark the selection as a camera photo and clear the none-selected
                    // state.
                    isCameraPhoto = 1;
                    isNoneSelect = 0;
                    mSelectedImgView.setVisibility(View.VISIBLE);
                    mComments_layout.setVisibility(View.VISIBLE);
                } else {
                    Common.showToast(SelectOrderTypeActivity.this, "Image Not Selected");
                }
            } catch (Exception e) {
                Common.writelog(tag + "578 :", e.getMessage(), SelectOrderTypeActivity.this);
            }
        } else if (requestCode == mRequestCodePhotoGallery && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // A new pick replaces a pending camera file.
                    mCurrentPhotoPath = "";
                    mFileName = "";
                    // ClipData on a result Intent exists from API 16, so older devices take the
                    // single-Uri path in the else branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        final ClipData clipData = data.getClipData();
                        if (clipData == null) {
                            try {
                                // Each pick gets a file name from getTimeTicks plus ".jpg".
                                mFileName = Common.getTimeTicks() + ".jpg";
                                // The picked image is copied into the PDFs folder under the new
                                // name, but the path shown and uploaded comes from the file Common
                                // resolves from the decoded bitmap below.
                                copyFileToDataFolder(
                                        data.getData(), new File(getExternalFilesDir(null) + "/PDFs/" + mFileName), SelectOrderTypeActivity.this);
                                selectedImage = data.getData();
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);

                                Uri tempUri = mCommon.getImageUri(SelectOrderTypeActivity.this, bitmap);
                                finalFile = new File(mCommon.getRealPathFromURI(tempUri));
                                mTxtSelectedPath.setVisibility(View.VISIBLE);
                                mTxtSelectedPath.setText(finalFile.getName());
                                mFilePath = finalFile.toString();
                                mSelectedImgView.setVisibility(View.VISIBLE);
                                mComments_layout.setVisibility(View.VISIBLE);
                                mRemoveLayout.setVisibility(View.VISIBLE);
                                submit.setVisibility(View.VISIBLE);
                                Glide.with(SelectOrderTypeActivity.this)
                                        .asBitmap()
                                        .load("file://" + mFilePath)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.loading_text)
                                        .error(R.drawable.image_not_available)
                                        .into(mSelectedImgView);
                            } catch (IOException e) {
                                Common.writelog(tag + "612 :", e.getMessage(), SelectOrderTypeActivity.this);
                            }
                        } else {
                            // For several picked images the loop is posted to a Handler on the
                            // main thread, where the views are changed.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Each item overwrites mFileName, mFilePath and the
                                        // preview, so after the loop only the last item stays
                                        // selected; with three picks only the third is uploaded.
                                        for (int i = 0; i < clipData.getItemCount(); i++) {
                                            final ClipData.Item item = clipData.getItemAt(i);
                                            selectedImage = item.getUri();
                                            mFileName = Common.getTimeTicks() + ".jpg";
                                            copyFileToDataFolder(
                                                    selectedImage, new File(getExternalFilesDir(null) + "/PDFs/" + mFileName), SelectOrderTypeActivity.this);
                                            MediaStore.Images.Media.getBitmap(resolver, selectedImage);
                                            mTxtSelectedPath.setVisibility(View.VISIBLE);
                                            mTxtSelectedPath.setText(selectedImage.toString());
                                            // Here the uploaded path is the copy itself, <external
                                            // files>/PDFs/<ticks>.jpg, and the shown text becomes
                                            // that copy's name.
                                            mFilePath = getExternalFilesDir(null) + "/PDFs/" + mFileName;
                                            finalFile = new File(mFilePath);
                                            mTxtSelectedPath.setVisibility(View.VISIBLE);
                                            mRemoveLayout.setVisibility(View.VISIBLE);
                                            submit.setVisibility(View.VISIBLE);
                                            mTxtSelectedPath.setText(finalFile.getName());
                                            mSelectedImgView.setVisibility(View.VISIBLE);
                                            Glide.with(SelectOrderTypeActivity.this)
                                                    .asBitmap()
                                                    .load("file://" + mFilePath)
                                                    .dontAnimate()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .placeholder(R.drawable.loading_text)
                                                    .error(R.drawable.image_not_available)
                                                    .into(mSelectedImgView);
                                        }
                                    } catch (Exception e) {
                                        Common.writelog("Message", e.getMessage(), SelectOrderTypeActivity.this);
                                    }
                                }
                            });
                        }
                    } else {
                        // Before API 16 the picked image is resolved through Common the same way,
                        // but the full path is shown and no preview is loaded.
                        try {
                            selectedImage = data.getData();
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);

                            Uri tempUri = mCommon.getImageUri(SelectOrderTypeActivity.this, bitmap);
                            finalFile = new File(mCommon.getRealPathFromURI(tempUri));
                            mTxtSelectedPath.setVisibility(View.VISIBLE);
                            mRemoveLayout.setVisibility(View.VISIBLE);
                            submit.setVisibility(View.VISIBLE);
                            mTxtSelectedPath.setText(finalFile.toString());
                            mFilePath = finalFile.toString();


                        } catch (IOException e) {
                            Common.writelog(tag + "655 :", e.getMessage(), SelectOrderTypeActivity.this);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == mRequestCodePDFFile && resultCode == RESULT_OK) {
            try {
                mCurrentPhotoPath = "";
                mFileName = "";
                try {
                    Uri selectedFile = data.getData();
                    if (Build.VERSION.SDK_INT >= 19) {
                        mFilePath = mCommon.getPath(selectedFile);
                        if (mFilePath != null && !mFilePath.equals("")) {

                            // From API 30 the document content is also copied to PDFs/1.pdf in the
                            // app's external files folder.
                            if (Build.VERSION.SDK_INT >= 30) {
                                copyFileToDataFolder(data.getData(), new File(getExternalFilesDir(null) + "/PDFs/" + "1" + ".pdf"), SelectOrderTypeActivity.this);
                            }
                            // The shown name is the last path segment, and ".pdf" is added when
                            // missing, so "/storage/docs/report" becomes "report.pdf", which makes
                            // submit take its PDF branch.
                            String[] name = mFilePath.split("/");
                            mFileName = name[name.length - 1];
                            if (mFileName.contains(".pdf")) {
                                mTxtSelectedPath.setVisibility(View.VISIBLE);
                                mRemoveLayout.setVisibility(View.VISIBLE);
                                submit.setVisibility(View.VISIBLE);
                                mSelectedImgView.setVisibility(View.GONE);
                                mComments_layout.setVisibility(View.VISIBLE);
                                // Html.fromHtml renders the name as HTML, so entities such as
                                // "&amp;" are shown decoded while mFileName keeps the raw text
                                // used for the upload path.
                                mTxtSelectedPath.setText(Html.fromHtml(mFileName));
                            } else {
                                mFileName = mFileName + ".pdf";
                                mTxtSelectedPath.setVisibility(View.VISIBLE);
                                mRemoveLayout.setVisibility(View.VISIBLE);
                                submit.setVisibility(View.VISIBLE);
                                mSelectedImgView.setVisibility(View.GONE);
                                mComments_layout.setVisibility(View.VISIBLE);
                                mTxtSelectedPath.setText(Html.fromHtml(mFileName));
                            }
                        } else {
                            // A null or empty resolved path means the document could not be mapped
                            // to a file, and the user is asked to choose from internal memory.
                            Common.showToast(SelectOrderTypeActivity.this, "Please Select from internal memory.");
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a null result Intent, shows the same
                    // internal-memory message.
                    Common.showToast(SelectOrderTypeActivity.this, "Please Select from internal memory.");
                }
            } catch (Exception e) {
                Common.showLog("429 Message", "Please Select from internal memory.");
            }
        }
        // super.onActivityResult runs last for every request code, after this activity has handled
        // its own three.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
