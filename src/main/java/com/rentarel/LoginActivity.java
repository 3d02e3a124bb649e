package com.rentarel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.e;
import com.facebook.g;
import com.facebook.i;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.t;
import com.facebook.login.j;
import com.facebook.login.l;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.f;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ai;
import com.google.android.gms.common.internal.z;
import com.google.firebase.auth.FirebaseAuth;
import com.rentarel.dashbord.DashbordActivity;
import com.rentarel.models.SubscriptionInfo;
import com.rentarel.models.UserProfile;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;

/**
 * Signs in with Facebook or Google, signs the same account into Firebase Auth, stores the profile,
 * then copies the app settings into prefs before opening the dashboard. The Instagram row has no
 * action.
 */
public class LoginActivity extends AppCompatActivity {
    com.google.firebase.database.l userListener;
    FirebaseAuth auth;
    com.google.firebase.database.c database;
    PrefsHelper sessionPrefs;
    ProgressDialog progressDialog;
    GoogleSignInOptions signInOptions;
    com.google.firebase.database.c userRef;
    private LoginButton facebookButton;
    private String logTag = "loginactivity";
    private com.google.android.gms.auth.api.signin.b googleSignInClient;
    private e callbackManager;
    private LinearLayout facebookLayout;
    private LinearLayout googleLayout;
    private LinearLayout instagramLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        facebookLayout = findViewById(R.id.llFb);
        instagramLayout = findViewById(R.id.llinsta);
        sessionPrefs = new PrefsHelper(this);
        googleLayout = findViewById(R.id.llgoogle);
        facebookButton = findViewById(R.id.login_with_facebook);
        database = com.google.firebase.database.FirebaseDatabase.a().b();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Login progress..please wait");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher_round);
        auth = FirebaseAuth.getInstance();
        try {
            Signature[] signatureArray = this.getPackageManager().getPackageInfo("com.rentarel", PackageManager.GET_SIGNATURES).signatures;
            for (Signature sign : signatureArray) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sign.toByteArray());
                Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom row forwards taps to the LoginButton so its own login flow and
                // registered callbacks run.
                facebookButton.performClick();
            }
        });
        GoogleSignInOptions.a gso = new GoogleSignInOptions.a(GoogleSignInOptions.f);
        String default_web_client = getString(R.string.default_web_client_id);
        gso.b = true;
        ai.a(default_web_client);
        ai.b(gso.c == null || gso.c.equals(default_web_client), "two different server client ids provided");
        gso.c = default_web_client;
        gso.a.add(GoogleSignInOptions.b);
        signInOptions = gso.b();
        googleSignInClient = new com.google.android.gms.auth.api.signin.b(this, ai.a(signInOptions));

        //for facebook login

        callbackManager = new CallbackManagerImpl();
        // Email is requested, but the Graph handler below still treats it as optional.
        facebookButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        facebookButton.getLoginManager().a(callbackManager, new g() {
            @Override
            public void a(Object o) {

            }

            @Override
            public void a() {
            }

            @Override
            public void a(FacebookException e) {
                e.printStackTrace();

            }
        });


        j.a().a(this.callbackManager, new g() {
            @Override
            public void a(Object o) {
                final l loginResult = (l) o;
                Log.e("login result", loginResult.toString());
                progressDialog.show();
                i graphRequest = i.a(loginResult.a, new i.c() {
                    @Override
                    public void a(com.facebook.l graphResponse) {
                        String emailAdd = null;
                        try {

                            graphResponse.toString();
                            // Email stays null when absent. first_name, last_name and gender are
                            // read with getString, which throws JSONException if a field is
                            // missing and ends in the catch below.
                            if (graphResponse.a_4.has("email")) {
                                emailAdd = graphResponse.a_4.getString("email");
                            }

                            String first_name = graphResponse.a_4.getString("first_name"),
                                    second_name = graphResponse.a_4.getString("last_name"),
                                    gender = graphResponse.a_4.getString("gender");
                            // The display name is "first last", for example first "A" and last "B"
                            // give "A B". The picture URL comes from the Graph id, and the last
                            // field is null.
                            final UserProfile profile = new UserProfile(first_name + " " + second_name, emailAdd, getUserPictureUrl(graphResponse.a_4.optString("id")), gender, null);
                            com.facebook.a token = loginResult.a;

                            handleFacebookAccessToken(token, profile);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Closed here because a parse error ends the flow and no later step
                            // would dismiss the dialog.
                            progressDialog.dismiss();
                        }

                    }
                });
                Bundle parameters = new Bundle();
                // Only these fields are returned, so any field read in the handler above must be
                // listed here.
                parameters.putString("fields", "id,email,first_name,last_name,gender");
                graphRequest.d = parameters;
                graphRequest.b();
            }

            @Override
            public void a() {
                Toast.makeText(LoginActivity.this, "oops  you cancel login", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void a(FacebookException e) {
                Toast.makeText(LoginActivity.this, "something went wrong please try again.", Toast.LENGTH_SHORT).show();
            }
        });


        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Build the sign-in intent for the configured sign-in mode
                Context context = googleSignInClient.a;
                Intent signInIntent;
                switch (f.a[googleSignInClient.a() - 1]) {
                    case 1:
                        signInIntent = com.google.android.gms.auth.api.signin.internal.e.b(context, googleSignInClient.c_3);
                        break;
                    case 2:
                        signInIntent = com.google.android.gms.auth.api.signin.internal.e.a(context, googleSignInClient.c_3);
                        break;
                    default:
                        signInIntent = com.google.android.gms.auth.api.signin.internal.e.c(context, googleSignInClient.c_3);
                        break;
                }
                // Request code 100 must match the check in onActivityResult; any other code is
                // routed to the Facebook callback manager.
                startActivityForResult(signInIntent, 100);

            }
        });


        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            com.google.android.gms.auth.api.signin.c signInResult = com.google.android.gms.auth.api.signin.internal.e.a(data);
            com.google.android.gms.tasks.d<GoogleSignInAccount> result;
            // Every branch yields a task, so reading it below either returns the account or throws
            // ApiException.
            if (signInResult == null) {
                result = com.google.android.gms.tasks.g.a(z.a(Status.c));
            } else if (signInResult.a.b() && signInResult.b != null) {
                result = com.google.android.gms.tasks.g.a(signInResult.b);
            } else {
                result = com.google.android.gms.tasks.g.a(z.a(signInResult.a));
            }


            // The dialog is shown only after the account is read, so a failed Google sign-in
            // leaves no dialog open and the screen stays usable.
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = (GoogleSignInAccount) result.a(ApiException.class);
                progressDialog.show();

                handlegoogleAccesToken(account.b, account);

            } catch (ApiException e) {
                // Google sign-in failed
            }


        } else {
            // Every other request code, including the Facebook login result, goes to the callback
            // manager so its registered callbacks fire.
            callbackManager.a(requestCode, resultCode, data);
        }

    }


    // for facebook signin
    private void handleFacebookAccessToken(com.facebook.a token, final UserProfile profile) {

        com.google.firebase.auth.c credential = new com.google.firebase.auth.c(token.d);
        auth.a(credential)
                .a(this, new com.google.android.gms.tasks.a<Object>() {


                    @Override
                    public void a(com.google.android.gms.tasks.d<Object> task) {
                        if (task.b()) {

                            final com.google.firebase.auth.d user = auth.a_4;
                            database.b().a().b().a("user").a(user.a()).a(profile);

                            if (user != null) {

                                userRef = database.b();


                                // The uid is saved before the settings read, so it is in prefs
                                // even if that read fails.
                                sessionPrefs.putString2(getString(R.string.userId), user.a());
                                userListener = new com.google.firebase.database.l() {
                                    @Override
                                    public void a(com.google.firebase.database.a dataSnapshot) {
                                        // Dismissed before parsing, so the dialog closes even if
                                        // parsing below throws.
                                        progressDialog.dismiss();


                                        // The snapshot is read into SubscriptionInfo, whose key,
                                        // secretKey and limit are copied to prefs; a missing node
                                        // reads as no key and limit 0.
                                        SubscriptionInfo subsinfo = dataSnapshot.a() == null ? new SubscriptionInfo() : dataSnapshot.a(SubscriptionInfo.class);
                                        sessionPrefs.putString2(getString(R.string.key), subsinfo.key);
                                        sessionPrefs.putString2(getString(R.string.secretKey), subsinfo.secretKey);
                                        sessionPrefs.putInt2(getString(R.string.limit), subsinfo.limit);
                                        // islogin is written last, so a true flag implies key,
                                        // secretKey and limit were stored before it.
                                        sessionPrefs.putBoolean2(getString(R.string.islogin), true);

                                        startActivity(new Intent(LoginActivity.this, DashbordActivity.class));
                                        // Finishing removes this screen, so going back from the
                                        // dashboard does not return to login.
                                        finish();

                                    }

                                    @Override
                                    public void a() {
                                        // On failure islogin stays unset, so the user can retry
                                        // from this screen.
                                        Toast.makeText(LoginActivity.this, "something went wrong please try again.", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                    }
                                };
                                userRef.a(getString(R.string.appInfo)).a(userListener);


                            }


                        } else {
                            task.d();

                        }

                    }
                });
    }


    //for google signin
    private void handlegoogleAccesToken(String idToken, final GoogleSignInAccount account) {

        com.google.firebase.auth.h credential = new com.google.firebase.auth.h(idToken, null);

        auth.a(credential)
                .a(this, new com.google.android.gms.tasks.a<Object>() {
                    @Override
                    public void a(com.google.android.gms.tasks.d<Object> task) {
                        if (task.b()) {

                            String personName = account.d;
                            String personEmail = account.c;
                            final String personPhotoUrl = account.e.toString();

                            // Google sign-in supplies no gender, so that field and the last one
                            // are null.
                            final UserProfile profile = new UserProfile(personName, personEmail, personPhotoUrl, null, null);

                            final com.google.firebase.auth.d user = auth.a_4;
                            database.b().a().b().a("user").a(user.a()).a(profile);

                            if (user != null) {

                                userRef = database.b();


                                // Same order as the Facebook path: uid first, the settings read
                                // next, islogin last.
                                sessionPrefs.putString2(getString(R.string.userId), user.a());
                                userListener = new com.google.firebase.database.l() {
                                    @Override
                                    public void a(com.google.firebase.database.a dataSnapshot) {
                                        progressDialog.dismiss();

                                        SubscriptionInfo subsinfo = dataSnapshot.a() == null ? new SubscriptionInfo() : dataSnapshot.a(SubscriptionInfo.class);
                                        sessionPrefs.putString2(getString(R.string.key), subsinfo.key);
                                        sessionPrefs.putString2(getString(R.string.secretKey), subsinfo.secretKey);
                                        sessionPrefs.putInt2(getString(R.string.limit), subsinfo.limit);
                                        sessionPrefs.putBoolean2(getString(R.string.islogin), true);

                                        startActivity(new Intent(LoginActivity.this, DashbordActivity.class));
                                        finish();

                                    }

                                    @Override
                                    public void a() {
                                        Toast.makeText(LoginActivity.this, "something went wrong please try again.", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                    }
                                };
                                userRef.a(getString(R.string.appInfo)).a(userListener);


                            }


                        } else {


                            task.d();
                            Snackbar.make(findViewById(R.id.llgoogle), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();

                        }

                    }
                });


    }

    @Override
    protected void onStop() {
        super.onStop();
        if (userListener != null) {
            // Uses the same userListener instance that was registered after sign-in.
            database.b().b(userListener);
        }
    }

    /**
     * Builds the Graph profile picture URL for userId: path "<id>/picture", then height=500 and
     * width=500, then migration_overrides, in that order.
     */
    private String getUserPictureUrl(String userId) {
        t.a(userId, "userId");
        int width = Math.max(500, 0);
        int height = Math.max(500, 0);

        if (width == 0 && height == 0) {
            throw new IllegalArgumentException(
                    "Either width or height must be greater than 0");
        }

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .path(String.format(Locale.US, "%s/picture", userId));

        if (height != 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }
        if (width != 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }

        // Uri.Builder percent-encodes the braces and colon in this value.
        builder.appendQueryParameter("migration_overrides", "{october_2012:true}");
        return builder.build().toString();
    }


}
