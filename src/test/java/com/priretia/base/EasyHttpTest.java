/*
 * Checks how EasyHttp turns a reply envelope into onNext, onError and events, using a local
 * HttpServer on a free port that echoes the request path back as the code. Each test points
 * EasyHttp at that server and runs one request through run. run subscribes and waits until a
 * response or an error lands in the instance fields. The test then checks those fields, the last
 * request the server received, and the event codes collected through EventBusUtil. The server and
 * two system properties are set once per class, and the subscriber is registered once per test
 * instance.
 */
package com.priretia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.mid.testing.TestApp;
import com.priretia.base.eventbus.Event;
import com.priretia.base.eventbus.EventBusUtil;
import com.priretia.base.http.EasyHttp;
import com.priretia.base.http.exception.ApiException;
import com.priretia.base.http.model.BaseResponse;
import com.priretia.base.http.request.BaseRequest;
import com.priretia.base.http.subsciber.BaseSubscriber;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The envelope rules of EasyHttp against a tiny local server: /<code> answers {"code":"<code>",...}.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyHttpTest {

    private static HttpServer server;
    private static String baseUrl;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; each
     * request overwrites both, so only the latest request can be checked.
     */
    private static volatile HttpExchange lastExchange;
    private static volatile String lastBody;

    /**
     * JUnit creates a new instance per test, so these start empty or null every time, and run can
     * wait for one of them to become non-null.
     */
    private final List<Integer> mEvents = new ArrayList<>();
    private BaseResponse mResponse;
    private ApiException mError;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back after start to build
        // baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastExchange = exchange;
            lastBody = read(exchange.getRequestBody());
            // The path without its leading slash becomes the code: GET /K-000001 answers code
            // "K-000001", message "库存不足" and context {"n":1}.
            String code = exchange.getRequestURI().getPath().substring(1);
            byte[] reply = ("{\"code\":\"" + code + "\",\"message\":\"库存不足\",\"context\":{\"n\":1}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length sent is that of the UTF-8 bytes, not of the string, because the message
            // is not ASCII.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both properties point at the local server for the whole class and are cleared again in
        // stopServer.
        System.setProperty("mid.baseUrl", baseUrl);
        System.setProperty("mid.pvUvUrl", baseUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("mid.baseUrl");
        System.clearProperty("mid.pvUvUrl");
    }

    @Before
    public void setUp() {
        // Set again before each test because networkFailureIsError1002 moves EasyHttp to a closed
        // port.
        EasyHttp.getInstance().setBaseUrl(baseUrl);
        EventBusUtil.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtil.unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        mEvents.add(event.getCode());
    }

    @Test
    public void successDeliversTheRawBodyAndSendsHeadersTimeStampAndJson() {
        run(EasyHttp.post("K-000000").headers("Authorization", "Bearer t1").timeStamp(true).upJson("{\"a\":1}"));

        assertNull(mError);
        // Code K-000000 reaches onNext with the raw body unchanged, and the server must have
        // received the header, a timeStamp query parameter and the JSON body exactly.
        assertEquals("{\"code\":\"K-000000\",\"message\":\"库存不足\",\"context\":{\"n\":1}}", mResponse.getResponseJson());
        assertEquals("Bearer t1", lastExchange.getRequestHeaders().getFirst("Authorization"));
        assertTrue(lastExchange.getRequestURI().getQuery().startsWith("timeStamp="));
        assertEquals("{\"a\":1}", lastBody);
    }

    @Test
    public void promotionChangedCodeIsPassedThrough() {
        run(EasyHttp.get("K-999999"));

        assertNull(mError);
        // K-999999 must also reach onNext rather than onError.
        assertEquals("K-999999", mResponse.getCode());
    }

    @Test
    public void otherCodeBecomesApiExceptionWithTheServerMessage() {
        run(EasyHttp.get("K-000001"));

        // Any other code, such as K-000001, goes to onError with the envelope's message and posts
        // no event.
        assertNull(mResponse);
        assertEquals("库存不足", mError.getMessage());
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void tokenExpiredPostsTokenErrorEventAndErrors() {
        run(EasyHttp.get("K-010001"));

        assertNull(mResponse);
        // K-010001 becomes error code 10001 and posts exactly one event, code 11110007.
        assertEquals(10001, mError.getCode());
        assertEquals(1, mEvents.size());
        assertEquals(11110007, (int) mEvents.get(0));
    }

    @Test
    public void networkFailureIsError1002() throws IOException {
        int closedPort;
        // The socket takes a free port and is closed at the end of the try, so nothing listens
        // there and the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + closedPort);

        run(EasyHttp.get("K-000000"));

        assertNull(mResponse);
        assertEquals(ApiException.ERROR_NETWORK, mError.getCode());
    }

    private void run(BaseRequest<?> request) {
        request.execute(BaseResponse.class).subscribe(new BaseSubscriber<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                mResponse = response;
            }

            @Override
            public void onError(ApiException e) {
                mError = e;
            }
        });
        // Returns as soon as either outcome is recorded, so each test sees the first callback that
        // ran.
        TestApp.waitFor(() -> mResponse != null || mError != null);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies until read reports end of stream, then decodes the body as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
