/*
 * Signs the user in with Facebook or Google, signs into Firebase Auth with that provider's token,
 * and reads app settings into local preferences before opening the dashboard. For Facebook, the
 * llFb row clicks the LoginButton. The LoginManager callback then asks the Graph API for the
 * profile, builds a UserProfile and passes it with the token to handleFacebookAccessToken. For
 * Google, the llgoogle row starts the sign-in intent with request code 100, and onActivityResult
 * passes the account's ID token to handlegoogleAccesToken. Each handler writes the profile under
 * user/<uid>, stores the uid, and listens on the node named by the appInfo string. Its answer
 * copies key, secretKey and limit to prefs, sets islogin and opens the dashboard.
 */
package com.rentarel;

import android.app.ProgressDialog;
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

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rentarel.dashbord.DashbordActivity;
import com.rentarel.models.SubscriptionInfo;
import com.rentarel.models.UserProfile;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;

public class LoginActivity extends AppCompatActivity {
    /**
     * Set by whichever sign-in handler succeeds; onStop checks it for null, so it stays null until
     * a Firebase sign-in has completed.
     */
    ValueEventListener userListener;
    FirebaseAuth auth;
    DatabaseReference database;
    /**
     * Session store written during sign-in: the user id, key, secretKey, limit and the islogin
     * flag, each stored under a name taken from a string resource.
     */
    PrefsHelper sessionPrefs;
    /**
     * Shown once a provider has answered; dismissed when the settings read returns or is
     * cancelled, or when the Graph response cannot be parsed.
     */
    ProgressDialog progressDialog;
    GoogleSignInOptions signInOptions;
    /**
     * Root reference that the settings listener is attached under.
     */
    DatabaseReference userRef;
    private LoginButton facebookButton;
    private String logTag = "loginactivity";
    private GoogleSignInClient googleSignInClient;
    /**
     * Receives the Facebook login result through onActivityResult for every request code other
     * than 100.
     */
    private CallbackManager callbackManager;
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
        // Root of the Firebase Realtime Database; both handlers write user profiles to it and read
        // settings from it.
        database = FirebaseDatabase.getInstance().getReference();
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
                // The visible row forwards its click to the Facebook LoginButton, which starts the
                // login with the permissions set below.
                facebookButton.performClick();
            }
        });
        String default_web_client = getString(R.string.default_web_client_id);
        // Asking for an ID token with the web client id is what makes account.getIdToken() return
        // a token Firebase can verify; without it the token is null.
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(default_web_client)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

        //for facebook login

        callbackManager = new CallbackManagerImpl();
        // Email and public_profile are requested so the Graph request below can return the email
        // and name fields.
        facebookButton.setReadPermissions(Arrays.asList("email", "public_profile"));
        // This button callback only prints errors; the LoginManager callback below does the
        // sign-in work.
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();

            }
        });


        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.e("login result", loginResult.toString());
                progressDialog.show();
                // newMeRequest asks about the user the token belongs to; onCompleted runs once the
                // response arrives.
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        String emailAdd = null;
                        try {

                            graphResponse.toString();
                            // Email is optional because the user may decline it or have none;
                            // first_name, last_name and gender use getString, which throws
                            // JSONException when a field is absent.
                            if (graphResponse.getJSONObject().has("email")) {
                                emailAdd = graphResponse.getJSONObject().getString("email");
                            }

                            String first_name = graphResponse.getJSONObject().getString("first_name"),
                                    second_name = graphResponse.getJSONObject().getString("last_name"),
                                    gender = graphResponse.getJSONObject().getString("gender");
                            // The display name joins the first and last names with one space, e.g.
                            // "A" and "B" give "A B"; the picture URL is built from the Graph id.
                            final UserProfile profile = new UserProfile(first_name + " " + second_name, emailAdd, getUserPictureUrl(graphResponse.getJSONObject().optString("id")), gender, null);
                            AccessToken token = loginResult.getAccessToken();

                            handleFacebookAccessToken(token, profile);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the dialog is dismissed and no Firebase sign-in
                            // is attempted.
                            progressDialog.dismiss();
                        }

                    }
                });
                Bundle parameters = new Bundle();
                // The callback reads exactly these fields: id through optString, email only if
                // present, and the other three as required.
                parameters.putString("fields", "id,email,first_name,last_name,gender");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "oops  you cancel login", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(LoginActivity.this, "something went wrong please try again.", Toast.LENGTH_SHORT).show();
            }
        });


        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Request code 100 is how onActivityResult tells the Google result apart from the
                // Facebook one.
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
            // The task holds the account, or fails with ApiException when there is no answer or
            // the sign-in failed.
            Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);


            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getResult(ApiException.class);
                // The dialog appears only once Google has returned an account; when getResult
                // throws, the catch below runs and nothing is shown.
                progressDialog.show();

                // The ID token is present because requestIdToken was set in signInOptions.
                handlegoogleAccesToken(account.getIdToken(), account);

            } catch (ApiException e) {
                // Google sign-in failed
            }


        } else {
            // Any other request code goes to the Facebook callback manager, which passes the login
            // result on to the callbacks registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


    // for facebook signin
    private void handleFacebookAccessToken(AccessToken token, final UserProfile profile) {

        // Turns the Facebook access token into a Firebase credential; the Facebook login itself
        // has already succeeded by this point.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {


                    @Override
                    public void onComplete(Task<Object> task) {
                        if (task.isSuccessful()) {

                            final FirebaseUser user = auth.getCurrentUser();
                            // setValue replaces whatever is stored at user/<uid> on every login,
                            // so the latest provider profile wins.
                            database.getRoot().getRef().getRoot().child("user").child(user.getUid()).setValue(profile);

                            if (user != null) {

                                userRef = database.getRoot();


                                // The uid is saved before the settings arrive, so it is in prefs
                                // even if the read is cancelled.
                                sessionPrefs.putString(getString(R.string.userId), user.getUid());
                                userListener = new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        progressDialog.dismiss();


                                        // The snapshot is read into SubscriptionInfo, whose key,
                                        // secretKey and limit are copied to prefs; a missing node
                                        // reads as no key and limit 0.
                                        SubscriptionInfo subsinfo = dataSnapshot.getValue() == null ? new SubscriptionInfo() : dataSnapshot.getValue(SubscriptionInfo.class);
                                        sessionPrefs.putString(getString(R.string.key), subsinfo.key);
                                        sessionPrefs.putString(getString(R.string.secretKey), subsinfo.secretKey);
                                        sessionPrefs.putInt(getString(R.string.limit), subsinfo.limit);
                                        sessionPrefs.putBoolean(getString(R.string.islogin), true);

                                        // The dashboard opens and this activity finishes, so
                                        // pressing back does not return to login.
                                        startActivity(new Intent(LoginActivity.this, DashbordActivity.class));
                                        finish();

                                    }

                                    @Override
                                    public void onCancelled() {
                                        Toast.makeText(LoginActivity.this, "something went wrong please try again.", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                    }
                                };
                                // addValueEventListener fires once with the current data and again
                                // after each change until it is removed.
                                userRef.child(getString(R.string.appInfo)).addValueEventListener(userListener);


                            }


                        }

                    }
                });
    }


    //for google signin
    private void handlegoogleAccesToken(String idToken, final GoogleSignInAccount account) {

        // A Google credential takes the ID token; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        if (task.isSuccessful()) {

                            String personName = account.getDisplayName();
                            String personEmail = account.getEmail();
                            final String personPhotoUrl = account.getPhotoUrl().toString();

                            // Gender and the last field are null for Google users; the Facebook
                            // path fills gender from the Graph response.
                            final UserProfile profile = new UserProfile(personName, personEmail, personPhotoUrl, null, null);

                            final FirebaseUser user = auth.getCurrentUser();
                            // From here on, the steps match the Facebook handler: profile write,
                            // uid save, then the settings listener.
                            database.getRoot().getRef().getRoot().child("user").child(user.getUid()).setValue(profile);

                            if (user != null) {

                                userRef = database.getRoot();


                                sessionPrefs.putString(getString(R.string.userId), user.getUid());
                                userListener = new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        progressDialog.dismiss();

                                        SubscriptionInfo subsinfo = dataSnapshot.getValue() == null ? new SubscriptionInfo() : dataSnapshot.getValue(SubscriptionInfo.class);
                                        sessionPrefs.putString(getString(R.string.key), subsinfo.key);
                                        sessionPrefs.putString(getString(R.string.secretKey), subsinfo.secretKey);
                                        sessionPrefs.putInt(getString(R.string.limit), subsinfo.limit);
                                        sessionPrefs.putBoolean(getString(R.string.islogin), true);

                                        startActivity(new Intent(LoginActivity.this, DashbordActivity.class));
                                        finish();

                                    }

                                    @Override
                                    public void onCancelled() {
                                        Toast.makeText(LoginActivity.this, "something went wrong please try again.", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();

                                    }
                                };
                                userRef.child(getString(R.string.appInfo)).addValueEventListener(userListener);


                            }


                        } else {
                            // The snackbar is anchored on the Google row.
                            Snackbar.make(findViewById(R.id.llgoogle), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();

                        }

                    }
                });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // The guard covers a stop before any sign-in handler has created a listener.
        if (userListener != null) {
            database.getRoot().removeEventListener(userListener);
        }
    }

    /**
     * Builds an https Graph API picture URL whose path is the id followed by /picture, with a
     * height=500 query parameter, then width=500, then the fixed migration_overrides value.
     */
    private String getUserPictureUrl(String userId) {
        // Throws for a null or empty id before any URL is built.
        Validate.notNullOrEmpty(userId, "userId");
        // Math.max(500, 0) is 500 for both sizes, so the check below does not throw and both size
        // parameters are added.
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

        builder.appendQueryParameter("migration_overrides", "{october_2012:true}");
        return builder.build().toString();
    }


}
