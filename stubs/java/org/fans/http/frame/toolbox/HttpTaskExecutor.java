/*
 * Stand-in for the HTTP framework's executor (not served): posts the request as JSON through Volley to the
 * backend at the system property "api.url" (this machine by default) and reads the answer with Gson.
 * Answers come back on the main thread; -1 when nothing answers, -2 with the server's message when it says no.
 */
package org.fans.http.frame.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.HttpError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ResponseListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

import java.nio.charset.StandardCharsets;

public class HttpTaskExecutor {
    private static HttpTaskExecutor instance;
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
    private final Gson gson = new Gson();

    private HttpTaskExecutor() {
        queue.start();
    }

    public static synchronized HttpTaskExecutor getInstance() {
        if (instance == null) {
            instance = new HttpTaskExecutor();
        }
        return instance;
    }

    public void execute(final ApiRequest request, final ResponseListener<ApiResponse<?>> listener) {
        final String body = gson.toJson(request);
        StringRequest httpRequest = new StringRequest(Request.Method.POST, System.getProperty("api.url", "http://127.0.0.1:8090/api"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String answer) {
                        ApiResponse<?> response;
                        try {
                            JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
                            if (json.get("code").getAsInt() != 0) {
                                listener.onError(new HttpError(-2, json.get("message").getAsString()));
                                return;
                            }
                            response = gson.fromJson(json, request.getResponseType());
                        } catch (RuntimeException e) {
                            listener.onError(new HttpError(-1, "网络不给力，请稍后再试"));
                            return;
                        }
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(new HttpError(-1, "网络不给力，请稍后再试"));
                    }
                }) {
            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        httpRequest.setShouldCache(false);
        httpRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
        queue.add(httpRequest);
    }
}
