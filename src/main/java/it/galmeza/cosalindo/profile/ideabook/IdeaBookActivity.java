/*
 * Shows the signed-in user's idea books as a column of rows and refetches them each time the
 * screen resumes. GetMyIdeaBook clears the old list and checks for a network. It then posts the
 * user id on a background thread, saves any cookies to the shared cookie store and reads the
 * reply. onPostExecute parses the reply on the main thread into ideaBookList, then either builds
 * one row per book or shows the empty layout. Tapping a row opens the detail screen with that
 * book's id and name.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.IdeaBook;
import it.galmeza.cosalindo.util.Cookie;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdeaBookActivity extends BaseActivity{

    @BindView(R.id.emptyListLayout)
    RelativeLayout emptyListLayout;

    @BindView(R.id.ll_idea_book_list)
    LinearLayout ll_idea_book_list;
    /**
     * Only onPostExecute fills this list and setIdeaBookListView reads it; each row's tag points
     * at one of its entries.
     */
    List<IdeaBook> ideaBookList = new ArrayList<IdeaBook>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_book);
        // There is no fetch here because onResume runs right after onCreate and loads the list.
        ButterKnife.bind(this);

    }

    /**
     * Clearing the list, the rows and the empty state first stops a reload from showing entries
     * twice or the empty state over books.
     */
    public void GetMyIdeaBook() {
        ideaBookList.clear();
        ll_idea_book_list.removeAllViews();
        emptyListLayout.setVisibility(View.GONE);

        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo is null with no network. In that case only a toast appears, and
        // since the list was cleared above, the screen shows neither rows nor the empty layout.
        if (networkInfo != null && networkInfo.isConnected()) {

            new AsyncTask<String, Void, Void>() {
                // Raw reply body, null until the first line is appended.
                private String response;
                // HTTP status; it stays 0 if the request failed before a status came back.
                private int responseCode;

                @Override
                protected Void doInBackground(String... uri) {

                    HttpURLConnection urlConnection = null;

                    try {
                        String postParameters;
                        // Unlike the edit screen's Volley calls, pass and userId go in the form
                        // body here, not in the URL.
                        postParameters = "pass=API_PASSWORD&userId=" + StaticFunctions.userId;

                        Log.d("Cosalindo", GeneralUrl.MY_IDEA_BOOK_URL);
                        Log.d("Cosalindo", "userId=" + StaticFunctions.userId);
                        URL urlToRequest = new URL(GeneralUrl.MY_IDEA_BOOK_URL);
                        urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                        // Allows 20 s to connect and 20 s for each read. A timeout becomes
                        // SocketTimeoutException and ends in the failure toast.
                        urlConnection.setConnectTimeout(20000);
                        urlConnection.setReadTimeout(20000);

                        if (postParameters != null) {
                            log("POST parameters: userId=" + StaticFunctions.userId);
                            urlConnection.setDoOutput(true);
                            urlConnection.setRequestMethod("POST");
                            // The fixed length must equal the bytes written. getBytes and
                            // PrintWriter both use the platform default charset, so the two counts
                            // match.
                            urlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                            out.print(postParameters);
                            // Closing the writer flushes the body to the connection.
                            out.close();
                        }

                        // Reading the headers waits for the server's reply, so cookies are saved
                        // before the status is checked.
                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        List<String> cookiesHeader = headerFields.get("Set-Cookie");

                        if (cookiesHeader != null) {
                            for (String cookie : cookiesHeader) {
                                // Only the first cookie parsed from each Set-Cookie header is
                                // stored. The null URI stores it without tying it to a host.
                                Cookie.msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                            }
                        }

                        // If an exception is thrown before this line, responseCode stays 0 and
                        // onPostExecute shows the failure message.
                        responseCode = urlConnection.getResponseCode();
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                        }

                        Scanner inStream = new Scanner(urlConnection.getInputStream());

                        // response starts as null, so the text begins with "null"; onPostExecute strips it
                        while (inStream.hasNextLine()) {
                            response += (inStream.nextLine());
                        }
                        // Scanner ends the text quietly when the read fails; such a body is dropped.
                        if (inStream.ioException() != null) response = null;
                    } catch (MalformedURLException error) {
                        //Handles an incorrectly entered URL
                    } catch (SocketTimeoutException error) {
                        //Handles URL access timeout.
                    } catch (IOException error) {
                        //Handles input and output errors
                    } finally {
                        if (urlConnection != null) {
                            // Disconnect runs on every path, including after a caught exception.
                            urlConnection.disconnect();
                        }
                    }
                    // The result travels back through the response and responseCode fields, not
                    // through the return value.
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // Any status other than 200, or no body, leaves both the list and the empty
                    // layout untouched and shows the failure message.
                    if (responseCode == 200 && response != null) {
                        // An earlier fetch still running when the screen resumed again may have
                        // filled the list already.
                        ideaBookList.clear();

                        // 4 is the length of "null", so "null{...}" becomes "{...}". An empty body
                        // never gets here because response is still null.
                        String newResponse = response.substring(4, response.length());
                        try {

                            JSONObject jsonObject = new JSONObject(newResponse);

                            System.out.println("JSON: " + jsonObject);

                            // A missing or JSON-null "ideabooks" key shows the empty layout, and
                            // so does an empty array.
                            if (!jsonObject.isNull("ideabooks")) {
                                JSONArray ideabooks = jsonObject.getJSONArray("ideabooks");
                                if (ideabooks.length() > 0) {
                                    for (int i = 0; i < ideabooks.length(); i++) {
                                        // Each entry needs a "ui" object with id and name. One bad
                                        // entry throws, and the books read before it stay in the
                                        // list but are never drawn.
                                        ideaBookList.add(new IdeaBook(ideabooks.getJSONObject(i).getJSONObject("ui").getString("id"),
                                                ideabooks.getJSONObject(i).getJSONObject("ui").getString("name")));
                                    }
                                    setIdeaBookListView();
                                } else {
                                    emptyListLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                emptyListLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON shows the empty layout, not the failure toast.
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }

    }

    private void setIdeaBookListView() {
        // The container is rebuilt from scratch so each book appears once.
        ll_idea_book_list.removeAllViews();
        for (IdeaBook ideaBook : ideaBookList) {
            View ideaBookView = View.inflate(this, R.layout.item_idea_book_list, null);
            TextView tv_idea_book_name = (TextView) ideaBookView.findViewById(R.id.tv_idea_book_name);

            tv_idea_book_name.setText(ideaBook.getName());

            // The tag lets the listener read the book from the clicked view.
            ideaBookView.setTag(ideaBook);

            ideaBookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdeaBook ideaBook = (IdeaBook) v.getTag();
                    Intent intent = new Intent(getApplicationContext(), IdeaBookDetailActivity.class);
                    // These are the same extra keys that EditIdeaBookActivity reads.
                    intent.putExtra("ideaBookId", ideaBook.getId());
                    intent.putExtra("ideaBookName", ideaBook.getName());
                    startActivity(intent);
                }
            });

            ll_idea_book_list.addView(ideaBookView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Slide animations are used on pause and on back.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means the rows reflect changes made on screens opened from a
        // row.
        GetMyIdeaBook();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @OnClick(R.id.rl_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }


}
