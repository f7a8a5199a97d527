package com.eldabex.etc.android.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BridgePage;
import com.eldabex.etc.android.activity.b.WorkActivity;
import com.eldabex.etc.android.fragment.PdfListFragment;
import com.eldabex.etc.android.entity.login.AresLoginVo;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.config.AppConfig;
import com.github.barteksc.pdfviewer.PDFView;
import com.radaee.reader.PDFReaderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.EtcServer;
import appserver.ServiceArea;

import static com.eldabex.etc.android.activity.BridgeHandlersTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PDF documents: downloaded from the server when a page asks for one, and shown in the viewers. */
@RunWith(RobolectricTestRunner.class)
public class PdfDocumentsTest {
    private EtcServer server;
    private Application app;

    @Before
    public void serverWithDocuments() throws Exception {
        AppConfig.clear();
        server = new EtcServer(0);
        app = RuntimeEnvironment.getApplication();
        SpUtils.getInstance(app).putString("sp_ip", server.url());
        server.area(ServiceArea.class).addPdf("agreement01", "第一页", "第二页", "第三页");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The main screen's agreement page asks for a PDF: it is downloaded and the viewer shows its pages. */
    @Test
    public void agreementPageDownloadsAndShowsPdf() throws Exception {
        SpUtils.getInstance(app).putBoolean("isAgreed", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BridgePage.send(ShadowDialog.getLatestDialog().findViewById(R.id.wvWeb), "gotoPdfView",
                new JSONObject().put("title", "用户服务协议").put("url", "agreement01"));
        Intent viewer = await(() -> shadowOf(main).getNextStartedActivity());
        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, viewer).setup().get();
        assertEquals("用户服务协议", ((TextView) pdf.findViewById(R.id.pdf_title)).getText().toString());
        PDFView pages = pdf.findViewById(R.id.pdf_view);
        assertEquals(3, pages.getPageCount());
        assertEquals("1 / 3", pages.getText().toString());
    }

    /** My centre's privacy page asks for a PDF the same way: the file lands in storage and the viewer opens. */
    @Test
    public void myCentrePrivacyPageDownloadsPdf() throws Exception {
        SpUtils.getInstance(app).putBoolean("isAgreed", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.privacy).performClick();
        BridgePage.send(ShadowDialog.getLatestDialog().findViewById(R.id.weview), "gotoPdfView",
                new JSONObject().put("title", "隐私政策").put("url", "agreement01"));
        Intent viewer = await(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(PDFActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("agreement01", viewer.getStringExtra("pdfId"));
        assertTrue(new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "agreement01.pdf").toPath()),
                StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }

    /** The work screen's (after the gesture lock) documents tab opens the reader on the document in the app's folder. */
    @Test
    public void workScreenDocumentsTabOpensReader() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "ydyx/pdf/test.pdf");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(server.url() + "download/pdf/pdfStreamHandeler.do?fileName=agreement01").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        MyApplication.getInstance().setLoginUser(new AresLoginVo());   // the workbench's staff user
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        ListView menu = work.findViewById(R.id.functionList);
        menu.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        PdfListFragment documents = (PdfListFragment) work.getSupportFragmentManager().findFragmentByTag("7");
        GridView grid = documents.getView().findViewById(R.id.pdf_gridView);
        grid.performItemClick(null, 0, 0);
        Intent reader = shadowOf(work).getNextStartedActivity();
        PDFReaderActivity shown = Robolectric.buildActivity(PDFReaderActivity.class, reader).setup().get();
        assertEquals("test.pdf: 3 页", text(shown));
    }

    private static String text(PDFReaderActivity reader) {
        return ((TextView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
