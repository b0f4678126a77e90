/*
 * Exercises the order-document upload end to end under Robolectric. A file is chosen through the
 * upload screen's camera, gallery or PDF tile and submitted with a comment. The result is then
 * checked in mServer's S3 objects, in its registered uploads, in the uploaded-orders list and in
 * the WebviewActivity that opens it. Pickables serves as both the media store and the downloads
 * document provider, so every chosen file is a real file in the cache folder, readable through its
 * content URI. Most tests run openUploadScreen, then takePhoto, pickPdf or submitGalleryImage,
 * then submitAndOpen, which makes all the end checks; the rest cover failures, the camera
 * permission and row recycling.
 */
package com.jalsalio.bbconnect.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.bbconnect.AppTest;
import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.networkinterface.RetrofitInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import server.SellerServer;

/** J16: an order document (camera photo, gallery image, PDF) uploaded to S3, registered, listed and opened. */
public class UploadOrderDocumentTest extends AppTest {

    /**
     * A second authority registered for Pickables, so document picks are backed by the same kind
     * of rows as camera and gallery picks.
     */
    private static final String DOCUMENTS = "content://com.android.providers.downloads.documents/document";

    /** The host's media store and document provider: each row is a file the camera or the test wrote. */
    public static class Pickables extends ContentProvider {
        /**
         * Keyed by the row URI string. The map is static, so the test reads the same rows the
         * provider wrote, and it outlives each test unless it is cleared.
         */
        static final Map<String, File> sRows = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count the rows inserted so far. For example, the first insert with no
            // DISPLAY_NAME gets id 1 and the file picked0/IMG_0.jpg in the cache dir.
            Uri row = ContentUris.withAppendedId(uri, sRows.size() + 1);
            String name = values.containsKey(OpenableColumns.DISPLAY_NAME) ? values.getAsString(OpenableColumns.DISPLAY_NAME) : "IMG_" + sRows.size() + ".jpg";
            // One folder per row keeps two picks with the same name from overwriting each other.
            File folder = new File(getContext().getCacheDir(), "picked" + sRows.size());
            folder.mkdirs();
            File file = new File(folder, name);
            sRows.put(row.toString(), file);
            // The supplier opens the file only when the row is read. The file can still be empty
            // at insert time; the test writes its content right after.
            shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(row, () -> {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    // A Supplier cannot throw checked exceptions, so the IOException is wrapped.
                    throw new UncheckedIOException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI must be one this provider inserted. Selection, arguments and sort order are
            // ignored, so every query yields exactly one row, with only DATA (the path) and
            // DISPLAY_NAME filled and every other column null.
            File file = sRows.get(uri.toString());
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? file.getPath()
                        : projection[i].equals(OpenableColumns.DISPLAY_NAME) ? file.getName() : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any row, and delete and update below change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startPickables() throws Exception {
        // Clearing the static map restarts the ids at 1 for each test.
        Pickables.sRows.clear();
        // Both authorities are served by the same class and share sRows, so row ids are unique
        // across the images collection and the documents URI.
        Robolectric.setupContentProvider(Pickables.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Pickables.class, Uri.parse(DOCUMENTS).getAuthority());
        // Every upload below is made as seller 101, which submitAndOpen checks in sellerId and in
        // the key prefix.
        loggedIn("101", "Sharma Book Depot", "9876543210");
    }

    @Test
    public void cameraPhotoIsUploadedRegisteredListedAndOpened() throws Exception {
        SelectOrderTypeActivity screen = openUploadScreen();
        // The photo's prepared copy sits under the download image folder under the name the screen
        // shows. Its bytes, read before submit, are what must reach S3, and submitAndOpen later
        // expects that folder to be empty.
        File prepared = new File(BaseActivity.createDownloadImageFolder(mApp) + "/BBConnect/UploadedCamera", takePhoto(screen));
        byte[] uploaded = submitAndOpen(screen, "Camera order", Files.readAllBytes(prepared.toPath()), ".jpg");
        Bitmap picture = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(200, picture.getWidth());   // the camera's photo, decoded at half size
        assertEquals(150, picture.getHeight());
    }

    /** A camera photo taken and removed is not what goes up with the gallery image picked after it. */
    @Test
    public void galleryImagePickedAfterRemovedPhotoIsUploadedRegisteredListedAndOpened() throws Exception {
        SelectOrderTypeActivity screen = openUploadScreen();
        // The photo is taken and then removed. submitGalleryImage compares the upload with the
        // gallery copy, so the photo's bytes would fail it.
        takePhoto(screen);
        click(screen, R.id.remove);
        submitGalleryImage(screen);
    }

    /** Picks a gallery image and submits it: what goes up is the picked image's prepared copy. */
    private void submitGalleryImage(SelectOrderTypeActivity screen) throws Exception {
        // The gallery tile starts a picker for result. The row inserted below comes back as the
        // result's data, as a picked image would.
        ShadowActivity.IntentForResult gallery = choose(screen, R.id.llgallery);
        // A 320x240 JPEG named shelf.jpg in the images collection.
        Uri image = pickable(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "shelf.jpg", jpeg(320, 240));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The screen copies the picked image into PDFs under the app's external files dir, using
        // the name it shows. Those copied bytes are the expected upload.
        File prepared = new File(mApp.getExternalFilesDir(null) + "/PDFs/", shownName(screen));
        submitAndOpen(screen, "Gallery order", Files.readAllBytes(prepared.toPath()), ".jpg");
    }

    @Test
    public void pdfIsUploadedRegisteredListedAndOpened() throws Exception {
        // 3000 bytes is well under the 5 MB limit, so the document goes up in a single PUT.
        byte[] pdf = pdf(3000);
        SelectOrderTypeActivity screen = openUploadScreen();
        pickPdf(screen, "order.pdf", pdf);
        assertEquals("order.pdf", shownName(screen));
        submitAndOpen(screen, "Books for class 5", pdf, ".pdf");
    }

    /** A PDF whose name lacks ".pdf" is shown and uploaded as "<name>.pdf"; one over 5 MB goes up in parts. */
    @Test
    public void largePdfNamedWithoutExtensionIsUploadedWhole() throws Exception {
        // 6 * 1024 * 1024 = 6,291,456 bytes. That arrives in parts, which S3Stub joins in
        // part-number order, and the joined object must equal this array.
        byte[] pdf = pdf(6 * 1024 * 1024);
        SelectOrderTypeActivity screen = openUploadScreen();
        pickPdf(screen, "Order 7", pdf);
        assertEquals("Order 7.pdf", shownName(screen));
        // An empty comment: submitAndOpen then expects the row's comment view to be hidden.
        submitAndOpen(screen, "", pdf, ".pdf");
    }

    /** A gallery image picked after a camera photo, without removing it, is what goes up. */
    @Test
    public void galleryImagePickedAfterACameraPhotoIsWhatIsUploaded() throws Exception {
        SelectOrderTypeActivity screen = openUploadScreen();
        // The photo stays selected, and picking the gallery image must replace it as the document
        // that goes up.
        takePhoto(screen);
        submitGalleryImage(screen);
    }

    /** A PDF picked after a camera photo, without removing it, is what goes up. */
    @Test
    public void pdfPickedAfterACameraPhotoIsWhatIsUploaded() throws Exception {
        byte[] pdf = pdf(3000);
        SelectOrderTypeActivity screen = openUploadScreen();
        takePhoto(screen);
        pickPdf(screen, "order.pdf", pdf);
        assertEquals("order.pdf", shownName(screen));
        submitAndOpen(screen, "Books for class 6", pdf, ".pdf");
    }

    /** The camera permission granted from the picker starts the camera once, with the file it writes to. */
    @Test
    public void cameraAllowedFromThePickerIsStartedOnceAndItsPhotoShown() throws Exception {
        SelectOrderTypeActivity screen = openUploadScreen();
        click(screen, R.id.uploadDocument);
        // Without the camera grant, the tile asks for permission first. Android sends
        // requestPermissions through startActivityForResult, so the prompt is read back as the
        // next started activity with request code 131.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mLLCameraImg).performClick());
        assertEquals(131, shadowOf(screen).getNextStartedActivityForResult().requestCode);   // the permission prompt
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // The grant goes onto the application shadow first, so the screen's own permission check
        // passes. The result is then delivered by hand, as the system would deliver it.
        screen.onRequestPermissionsResult(131, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Nothing else is queued, so the grant started the camera exactly once.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output row's file is filled before the result arrives, because the screen reads it
        // on the OK result.
        Files.write(Pickables.sRows.get(photo.toString()).toPath(), jpeg(400, 300));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(shownName(screen).endsWith(".jpg"));
    }

    /** A camera that comes back cancelled leaves no spinner, and the PDF picked before it goes up. */
    @Test
    public void cancelledCameraLeavesThePdfPickedBefore() throws Exception {
        byte[] pdf = pdf(3000);
        SelectOrderTypeActivity screen = openUploadScreen();
        pickPdf(screen, "order.pdf", pdf);
        // Granting first lets the camera tile open the camera directly, without the prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(screen).receiveResult(choose(screen, R.id.mLLCameraImg).intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
        submitAndOpen(screen, "Books for class 7", pdf, ".pdf");
    }

    /** An upload that S3 fails, or whose order cannot be registered, ends the spinner and says so. */
    @Test
    public void failedUploadOrRegistrationEndsTheSpinnerAndSaysSo() throws Exception {
        SelectOrderTypeActivity screen = openUploadScreen();
        pickPdf(screen, "order.pdf", pdf(3000));
        View spinner = screen.findViewById(R.id.progressbar);
        // The old port is kept to restore later. Port 1 on loopback has no tunnel listening, so
        // the document's https upload cannot connect.
        String tunnel = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");   // S3 out of reach
        click(screen, R.id.submit);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // With nothing in objects and the submit button visible again, the second attempt below
        // can submit the same pick.
        assertTrue(mServer.objects.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());

        System.setProperty("https.proxyPort", tunnel);
        // Clears the first toast, so the next OFFLINE check can only pass on a new one.
        ShadowToast.reset();
        mServer.unanswered.add("savebooksellerorderimage");   // S3 takes the document, its registration gets no answer
        click(screen, R.id.submit);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // The document is in S3 this time, but no upload is registered.
        assertEquals(1, mServer.objects.size());
        assertTrue(mServer.uploads().isEmpty());
    }

    /** Uploaded orders that the server fails (HTTP 500) or that cannot be reached end the spinner and say so. */
    @Test
    public void uploadedOrdersThatCannotLoadEndTheSpinnerAndSaySo() {
        RequestedOrderActivity orders = launch(RequestedOrderActivity.class);
        View spinner = orders.findViewById(R.id.progressBar);
        mServer.failing.add("getbooksellerrequesteduploaddocumentsorder");
        click(orders, R.id.ulpoadedorder);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        // After the failure the main layout must be visible, not left hidden behind the spinner.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.Mainlayout).getVisibility());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());

        // Resets the toast, so the second check needs a toast from the second request.
        ShadowToast.reset();
        networkDown();
        click(orders, R.id.ulpoadedorder);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }

    /** Rows scrolled into holders that showed orders without a comment show their own comment. */
    @Test
    public void uploadedOrdersShowTheirCommentsInRecycledRows() throws Exception {
        // The orders are registered through the app's own Retrofit interface against
        // Constant.BASE_URL, giving the list 30 rows without 30 trips through the upload screen.
        RetrofitInterface api = new Retrofit.Builder().baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(RetrofitInterface.class);
        for (int i = 0; i < 30; i++) {   // listed newest first: 15 without a comment, then 15 with one
            // Each order's image goes into S3 first, under the key it is then registered with.
            mServer.objects.put(mServer.s3Bucket() + "/101_" + i + ".jpg", jpeg(8, 8));
            // Uploads 0 to 14 get the comment "Order i" and uploads 15 to 29 get an empty one.
            // Each registration must answer "1".
            assertEquals("1", api.uploadOrder("101", "101_" + i + ".jpg", i < 15 ? "Order " + i : "", "1", "1", "2").execute().body().getResponse());
        }
        RequestedOrderActivity orders = launch(RequestedOrderActivity.class);
        click(orders, R.id.ulpoadedorder);
        RecyclerView list = orders.findViewById(R.id.requestOrderListView);
        for (int position = 0; position < 30; position++) {
            TextView comments = row(list, position).findViewById(R.id.comments);
            // Newest first, so position 0 is upload 29. The first 15 rows (uploads 29 to 15) hide
            // the comment, and their holders are reused further down. For example, position 20 is
            // upload 9 and must read "Comments :  Order 9".
            int upload = 29 - position;
            assertEquals(upload < 15 ? View.VISIBLE : View.GONE, comments.getVisibility());
            if (upload < 15) {
                assertEquals("Comments :  Order " + upload, comments.getText().toString());
            }
        }
    }

    private SelectOrderTypeActivity openUploadScreen() {
        SelectOrderTypeActivity screen = launch(SelectOrderTypeActivity.class);
        // the S3 details arrive with no sign on the screen
        waitFor(() -> !ReflectionHelpers.<String>getField(screen, "bucket").isEmpty());
        return screen;
    }

    /** Taps "upload document", then the dialog's tile; returns the picker the screen asked for. */
    private ShadowActivity.IntentForResult choose(SelectOrderTypeActivity screen, int tile) {
        click(screen, R.id.uploadDocument);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(tile).performClick());
        // The tile's work is posted, so the looper is idled before the started activity is read.
        // The result is null if the tile started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Takes a 400x300 photo with the camera tile; returns the name the screen shows for it. */
    private String takePhoto(SelectOrderTypeActivity screen) throws IOException {
        // With the grant made beforehand, the tile opens the camera directly instead of the
        // permission prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = choose(screen, R.id.mLLCameraImg);
        // EXTRA_OUTPUT is the row the screen inserted into the media store through Pickables. The
        // test writes the photo into that row's file, as a camera app would.
        Uri row = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Pickables.sRows.get(row.toString()).toPath(), jpeg(400, 300));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return shownName(screen);
    }

    private String shownName(SelectOrderTypeActivity screen) {
        TextView shown = screen.findViewById(R.id.txtSelectedPath);
        // The name is shown only once the screen has taken in the result, so this waits for the
        // view to become visible.
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        return shown.getText().toString();
    }

    /**
     * Submits with the comment; checks what reached S3 and the registered order, that no local copy is
     * left, and that the uploaded-orders row opens WebviewActivity on the document. Returns the object.
     */
    private byte[] submitAndOpen(SelectOrderTypeActivity screen, String comment, byte[] expected, String extension) throws Exception {
        type(screen, R.id.comments, comment);
        click(screen, R.id.submit);
        // The wait ends on exactly one registered upload and a hidden submit button. A second
        // registration in the same test would keep size() from being 1, so it would time out.
        waitFor(() -> mServer.uploads().size() == 1 && screen.findViewById(R.id.submit).getVisibility() == View.GONE);
        SellerServer.Upload upload = mServer.uploads().get(0);
        assertEquals("101", upload.sellerId);
        assertEquals(comment, upload.comment);
        assertEquals("Pending", upload.status);
        // The key is "101_", digits, then the extension, for example 101_42.pdf. The backslash
        // makes the extension's dot literal in the regex.
        assertTrue(upload.key, upload.key.matches("101_\\d+\\" + extension));
        byte[] object = mServer.objects.get(mServer.s3Bucket() + "/" + upload.key);
        assertArrayEquals(expected, object);
        // After a successful upload, neither local folder may hold a copy. A folder that does not
        // exist counts as empty.
        assertEquals(0, files(new File(mApp.getExternalFilesDir(null), "PDFs")));
        assertEquals(0, files(new File(BaseActivity.createDownloadImageFolder(mApp) + "/BBConnect/UploadedCamera")));

        RequestedOrderActivity orders = launch(RequestedOrderActivity.class);
        click(orders, R.id.ulpoadedorder);
        RecyclerView list = orders.findViewById(R.id.requestOrderListView);
        waitFor(() -> list.getAdapter() != null);
        // A short idle lets the RecyclerView lay out its first row before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Order Id : " + upload.id, ((TextView) row.findViewById(R.id.OrderId)).getText().toString());
        TextView comments = row.findViewById(R.id.comments);
        // An empty comment hides the view. Otherwise the text is "Comments :  " with two spaces,
        // then the comment.
        assertEquals(comment.isEmpty() ? View.GONE : View.VISIBLE, comments.getVisibility());
        if (!comment.isEmpty()) {
            assertEquals("Comments :  " + comment, comments.getText().toString());
        }
        assertTrue(row.findViewById(R.id.view).performClick());
        WebviewActivity web = follow(orders, WebviewActivity.class);
        // A bucket-as-subdomain address on the ap-south-1 endpoint; S3Stub's tunnel accepts that
        // host suffix.
        String url = "https://" + mServer.s3Bucket() + ".s3.ap-south-1.amazonaws.com/" + upload.key;
        assertEquals(url, web.getIntent().getStringExtra("URL"));
        // The "data" extra is "1" for a PDF and "0" for an image.
        assertEquals(extension.equals(".pdf") ? "1" : "0", web.getIntent().getStringExtra("data"));
        // The loaded URL only has to end with the object URL, so any prefix in front of it passes.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(url));
        // Fetching the same URL through the JVM's https stack shows the object is served back
        // unchanged. GET needs no signature in S3Stub.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        return object;
    }

    /** Picks a document with the PDF tile. */
    private void pickPdf(SelectOrderTypeActivity screen, String name, byte[] pdf) throws Exception {
        // The PDF picker is opened with the llcamera tile; the camera is mLLCameraImg.
        ShadowActivity.IntentForResult picker = choose(screen, R.id.llcamera);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(pickable(Uri.parse(DOCUMENTS), name, pdf)));
    }

    private Uri pickable(Uri collection, String name, byte[] content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(OpenableColumns.DISPLAY_NAME, name);
        // The insert reaches Pickables, which creates the row with an empty file. The content is
        // written next, before anything reads the row.
        Uri row = mApp.getContentResolver().insert(collection, values);
        Files.write(Pickables.sRows.get(row.toString()).toPath(), content);
        return row;
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One solid fill compressed at JPEG quality 90, giving real, decodable JPEG bytes of the
        // given size.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static byte[] pdf(int size) {
        byte[] pdf = new byte[size];
        // Seeding Random with the size makes the bytes repeatable for that size. The first 9 bytes
        // are then replaced by "%PDF-1.4\n", exactly 9 characters.
        new Random(size).nextBytes(pdf);
        System.arraycopy("%PDF-1.4\n".getBytes(), 0, pdf, 0, 9);
        return pdf;
    }

    private static int files(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing folder, which counts as 0 files.
        return files == null ? 0 : files.length;
    }
}
