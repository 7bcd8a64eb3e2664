/*
 * Sends requests through HttpService and checks the XhlResultPack each reply becomes on
 * EventCache.eventOverAll. The requests go to AppTestBase's server, to a closed port, or to an
 * HttpServer in the test that returns a signed envelope. Screen collects the posted packs, and
 * await waits for the first one while the main looper runs. Each test registers Screen before it
 * sends, so no reply is missed.
 */
package com.torbelor.architecture.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;
import com.torbelor.architecture.AppTestBase;
import com.torbelor.architecture.common.view.eventbus.EventCache;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.db.DBProcess;
import com.torbelor.architecture.encrypt.util.OneWayEncryptUtil;
import com.torbelor.architecture.encrypt.util.TwoWayEncryptUtil;
import com.torbelor.architecture.httpclient.http.HttpService;
import com.torbelor.architecture.module.studio.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** HttpService through the encrypted envelope to the server stand-in and back onto EventCache. */
public class NetworkTest extends AppTestBase {

    /** Receives the packs the way the screens do. */
    public static class Screen {
        /**
         * Filled through onEvent as packs are posted; tests clear it before each new request.
         */
        final List<XhlResultPack> packs = new ArrayList<>();

        public void onEvent(XhlResultPack pack) {
            packs.add(pack);
        }

        XhlResultPack await() {
            // waitFor fails with an AssertionError if no pack arrives within 10 seconds.
            waitFor(() -> !packs.isEmpty());
            return packs.get(0);
        }
    }

    private final Screen screen = new Screen();

    @Test
    public void requestReachesServerAndReplyComesBackAsPack() {
        EventCache.eventOverAll.register(screen);
        HttpService service = new HttpService();
        service.getStudentList(RuntimeEnvironment.getApplication(), "1", "李");

        XhlResultPack pack = screen.await();
        assertTrue(pack.Success());
        // Match ties a pack to the very service instance and path that asked; another HttpService
        // instance or another path does not match.
        assertTrue(pack.Match(service, "getStu/list"));
        assertFalse(pack.Match(new HttpService(), "getStu/list"));
        assertFalse(pack.Match(service, "getClasses/list"));
        List<String> names = new ArrayList<>();
        // The success data is a JSON array of students, read here in the order the server sent
        // them.
        for (JsonElement s : (JsonArray) pack.getSuccessData()) names.add(s.getAsJsonObject().get("stu_name").getAsString());
        assertEquals(List.of("李明轩", "李思彤"), names);
    }

    @Test
    public void refusedLoginIsFailedPackWithServerMessage() {
        // The login screen is started so that its own httpService and context make the call.
        LoginActivity login = start(LoginActivity.class, null);
        EventCache.eventOverAll.register(screen);
        login.httpService.login(login, STUDENT, "654321");

        XhlResultPack pack = screen.await();
        assertTrue(pack.Match(login.httpService, "login/appLogin"));
        assertFalse(pack.Success());
        assertEquals("用户名或密码错误", pack.getMessage());
        assertNull(pack.getSuccessData());
        // A refused login stores no app user.
        assertTrue(DBProcess.getAppUserProcess(login).select().isEmpty());
    }

    @Test
    public void unreachableServerIsFailedPackWithReadableMessage() throws Exception {
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constant.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        EventCache.eventOverAll.register(screen);
        HttpService service = new HttpService();
        service.getStudentList(RuntimeEnvironment.getApplication(), "1", "");

        XhlResultPack pack = screen.await();
        assertTrue(pack.Match(service, "getStu/list"));
        assertFalse(pack.Success());
        assertEquals("网络连接失败，请检查网络", pack.getMessage());
    }

    @Test
    public void replyWithWrongSignOrHttpErrorIsFailedPack() throws Exception {
        // Builds reply data as the server does: the JSON is AES-encrypted with the app's key and
        // then base64-encoded.
        String data = TwoWayEncryptUtil.encryptBASE64(TwoWayEncryptUtil.encryptAES("{\"stuList\":[]}".getBytes("UTF-8"), Constant.AES_KEY));
        // One-element arrays let the test change the sign and status after the handler lambda has
        // captured them.
        String[] sign = {mac(data)};
        int[] status = {200};
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            byte[] body = ("{\"RespInfo\":{\"ResultCode\":\"0\",\"ResultMsg\":\"成功\"},\"RespData\":{\"Data\":\""
                    + data + "\"},\"Sign\":{\"SignValue\":\"" + sign[0] + "\"}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        Constant.SERVER_URL = "http://127.0.0.1:" + fake.getAddress().getPort() + "/";
        EventCache.eventOverAll.register(screen);
        HttpService service = new HttpService();
        try {
            service.getStudentList(RuntimeEnvironment.getApplication(), "1", "");
            // The correct sign comes first to show the fake envelope is accepted, so the later
            // failures come only from the changes made.
            assertTrue(screen.await().Success()); // the fake reply is well formed

            // A MAC of other data no longer matches, so the same body now yields a failed pack.
            sign[0] = mac(data + "x");
            screen.packs.clear();
            service.getStudentList(RuntimeEnvironment.getApplication(), "1", "");
            assertFalse(screen.await().Success());

            // The body is left unchanged and only the HTTP status changes, so the 500 alone makes
            // the pack fail, with the status shown in its message.
            status[0] = 500;
            screen.packs.clear();
            service.getStudentList(RuntimeEnvironment.getApplication(), "1", "");
            XhlResultPack pack = screen.await();
            assertFalse(pack.Success());
            assertEquals("服务器异常(500)，请稍后再试", pack.getMessage());
        } finally {
            fake.stop(0);
        }
    }

    private static String mac(String data) throws Exception {
        // The MAC is taken over the base64 string, not the raw ciphertext, using the app's MAC
        // key.
        return TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptHMAC(data.getBytes("UTF-8"), Constant.MAC_KEY));
    }
}
