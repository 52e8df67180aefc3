/*
 * Connects the game's native code to Firebase. One AppFirebase object, which is also an Android
 * Handler, receives numbered messages and turns each one into an auth, Realtime Database, Storage
 * or Analytics call. Most calls report back asynchronously through the static native callbacks
 * near the end, usually passing the message's arg1 back as funcNum so the native side can match a
 * reply to its request. Most database reads and the two JSON writes pair the Firebase listener
 * with a watchdog thread. That thread waits up to five seconds on a private lock and then acts on
 * mConnected, which connectCheck keeps current. start must run first: it attaches the auth
 * listener that fills mFirebaseAuthUser and creates Analytics.
 */
package com.ralledor.s1945ii_gg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The no-argument Handler constructor binds each instance to the Looper of the thread that
 * constructs it, so that thread must have a Looper. handleMessage then runs there for every posted
 * request.
 */
public class AppFirebase extends Handler {

    private final String TAG = "AppFirebase";
	/**
	 * Only getInstance assigns this. A direct call to the public constructor builds a separate
	 * instance with its own auth listener and its own Looper binding.
	 */
	private static AppFirebase mInstance = null;

	/**
	 * These mail-source values are sent as the arg of nativeFirebaseReadValue so the native side
	 * can tell which mail node a reply came from. dbReadMail sends FIREBASE for the per-user node
	 * and WHOLE for the shared node.
	 */
	private final int VAL_MAIL_TYPE_INTERNAL = 1;
	private final int VAL_MAIL_TYPE_FIREBASE = 2;
	private final int VAL_MAIL_TYPE_FACEBOOK = 3;
	private final int VAL_MAIL_TYPE_WHOLE    = 4;

	/**
	 * These are the function numbers this class checks itself. READMAIL tags every mail reply, and
	 * RSYNC_MAIL makes dbReadValue delete the node once it has been read.
	 */
	private final int VAL_FUNC_READMAIL = 1;
	private final int VAL_FUNC_RSYNC_MAIL = 107;

	boolean isInit = true;

	private FirebaseAnalytics mFirebaseAnalytics = null;

	public FirebaseAuth mFirebaseAuth = null;
	private FirebaseAuth.AuthStateListener mAuthListener = null;
	/**
	 * The cached signed-in user. It is written only by the auth listener and SetFirebaseUser, and
	 * read by isSignedIn, the user getters, dbReadMail and the Storage calls. It can therefore lag
	 * the real auth state until one of those writers runs.
	 */
	private FirebaseUser mFirebaseAuthUser = null;
	/**
	 * The database root. Every dir or path argument below is resolved relative to it with child().
	 */
	private DatabaseReference mReference = null;
	/**
	 * Only the connectCheck listener writes this, and the watchdog threads read it. It starts
	 * false, so until connectCheck has reported a connection, every watchdog takes its offline
	 * branch once its wait ends.
	 */
	public boolean mConnected = false;

	/**
	 * Lazy singleton. The first caller's thread becomes the thread that handles all messages,
	 * because the constructor binds the Handler to that thread's Looper.
	 */
	public static AppFirebase getInstance()
	{
		if(mInstance == null)
			mInstance = new AppFirebase();
		return mInstance;
	}

	public AppFirebase() {
		mFirebaseAuth = FirebaseAuth.getInstance();

		// The listener is only built here. It is not attached until start, so auth changes before
		// that leave mFirebaseAuthUser untouched.
		mAuthListener = new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
				mFirebaseAuthUser = firebaseAuth.getCurrentUser();

				if (mFirebaseAuthUser != null) {
					// User is signed in
					Log.d("s1945iii_gg", "onAuthStateChanged:signed_in:" + mFirebaseAuthUser.getUid());
				} else {
					// User is signed out
					Log.d("s1945iii_gg", "onAuthStateChanged:signed_out");
				}
			}
		};

		mReference = FirebaseDatabase.getInstance().getReference();
	}

	/**
	 * Reads the current user directly, which refreshes the cache even while the auth listener is
	 * not registered.
	 */
	public void SetFirebaseUser()
	{
		mFirebaseAuthUser = mFirebaseAuth.getCurrentUser();
	}

	/**
	 * Registers the auth listener, which Firebase also calls once with the current state right
	 * after registration. It then creates Analytics for the activity's context. Every Analytics
	 * helper below returns early until this has run, because mFirebaseAnalytics stays null.
	 */
	public void start(Activity activity) {
		if (mFirebaseAuth != null)
			mFirebaseAuth.addAuthStateListener(mAuthListener);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
	}

	/**
	 * Detaches the listener that start added. After this, mFirebaseAuthUser keeps its last value
	 * until SetFirebaseUser runs or start is called again.
	 */
	public void stop() {
		if (mAuthListener != null)
			mFirebaseAuth.removeAuthStateListener(mAuthListener);
	}

	public void destroy() {

	}
	/**
	 * Dispatches on msg.what. Two-value requests carry a List in obj (path or email first) and the
	 * function number in arg1. Single-path requests carry the String itself. Codes not listed are
	 * ignored. The casts are unchecked, so each sender must put exactly the types read here, or a
	 * ClassCastException is thrown on the handler thread.
	 */
	@Override
	@Deprecated
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 501:
			{
				List<String> list = (List<String>) msg.obj;
				// Uses the activity held by Strikers1945ii. When that is null, the sign-in returns
				// without any native callback.
				doFirebaseSignInAnonymous(Strikers1945ii.ActivityInstance, list.get(0), list.get(1), msg.arg1);
			}
				break;
			case 503:
				doFirebaseSignOut();
				break;
			case 511:
		    {
				List<String> list = (List<String>) msg.obj;
				doFirebaseSetValue(list.get(0), list.get(1), msg.arg1);
		    }
				break;
			case 512:
			{
				List<String> list = (List<String>) msg.obj;
				doFirebaseUpdateValue(list.get(0), list.get(1), msg.arg1);
			}
				break;
			case 513:
				doFirebaseRemoveValue((String)msg.obj);
				break;
			case 514:
				doFirebaseRunCount((String)msg.obj, msg.arg1);
				break;
			case 515:
			{
				List<Object> list = (List<Object>) msg.obj;
				// The second entry must be a boxed Long, because it is cast directly and then
				// unboxed into the long arg.
				dbReadValue((String) list.get(0), msg.arg1, ((Long) list.get(1)));
			}
				break;
			case 516:
				dbReadScore((String)msg.obj, msg.arg1, msg.arg2);
				break;
			case 517:
				dbReadEndlessTop((String)msg.obj, msg.arg1);
				break;
			case 518:
				dbReadEndlessMy((String)msg.obj, msg.arg1, msg.arg2);
				break;
			case 519:
			{
				List<Object> list = (List<Object>) msg.obj;
				// Both bounds must be boxed Integers. They become the inclusive key range of
				// dbReadEndlessPart.
				dbReadEndlessPart((String) list.get(0), msg.arg1, ((Integer) list.get(1)), ((Integer) list.get(2)));
			}
				break;
			case 521:
				dbReadMail();
				break;
			case 550:
				dbReadTime();
				break;
			case 561:
				dbAnalyticsEvent((String)msg.obj, msg.arg1);
				break;
			case 562:
			{
				List<String> list = (List<String>) msg.obj;
				dbAnalyticsUserProperty(list.get(0), list.get(1));
			}
				break;
			case 591:
			{
				List<String> list = (List<String>) msg.obj;
				doFirebaseEditorSignInEmail(Strikers1945ii.ActivityInstance, list.get(0), list.get(1));
			}
				break;
			case 592:
			{
				List<String> list = (List<String>) msg.obj;
				doFirebaseEditorSetString(list.get(0), list.get(1));
			}
				break;
			case 593:
				doFirebaseEditorReadString((String)msg.obj, msg.arg1);
				break;
			case 601:
			{
				List<String> list = (List<String>) msg.obj;
				// Codes 601 and 602 differ only in overwrite. 601 uploads unconditionally, while
				// 602 first checks for an existing "saved" marker.
				doFirebaseUploadSaveData(list.get(0), list.get(1), msg.arg1, true);
			}
				break;
			case 602:
			{
				List<String> list = (List<String>) msg.obj;
				doFirebaseUploadSaveData(list.get(0), list.get(1), msg.arg1, false);
			}
				break;
			case 603:
				doFirebaseDownloadSaveData((String)msg.obj, msg.arg1);
				break;
			case 604:
			{
				List<String> list = (List<String>) msg.obj;
				doFirebaseMetadataStorage(list.get(0), list.get(1));
			}
				break;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Function
	//////////////////////////////////////////////////////////////////////////////////////////
	public void sendEasyTracker(String page, String area, String eventid, String data, String separator, int track) {
		// track sets how many optional fields are added, cumulatively. For example, track 2 adds
		// ITEM_CATEGORY and ITEM_ID, track 0 or below sends only SCREEN_NAME, and 4 or more sends
		// all five. Every call is logged as a SCREEN_VIEW event.
		if (mFirebaseAnalytics == null) return;

		Bundle eventBundle = new Bundle();
		eventBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, page);	// 스크린 노출

		if(track>=1) {eventBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, area);}
		if(track>=2) {eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventid);}
		if(track>=3) {eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, data);}
		if(track>=4) {eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, separator);}

		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, eventBundle);
	}

	public void sendEasyCategory(String category, String eventid, String contentname, int value) {
		if (mFirebaseAnalytics == null) return;

		Bundle eventBundle = new Bundle();
		eventBundle.putString("item_category", category);
		eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventid);
		eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentname);
		// The int value is widened to a long for the VALUE parameter of the SELECT_CONTENT event.
		eventBundle.putLong(FirebaseAnalytics.Param.VALUE, value);

		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
	}



	//' 로그인 정보와 관련된 함수들
	public boolean isSignedIn() {
		// Reflects the cached user, not a live query. It is false until the auth listener or
		// SetFirebaseUser has seen a signed-in user.
		return mFirebaseAuthUser != null;
	}

	/**
	 * type picks the first attempt: non-zero signs in, zero creates an account. The two branches
	 * call each other. A sign-in for an unknown account retries as creation, and a creation that
	 * collides with an existing account retries as sign-in with type 1. Bad credentials go to
	 * nativeFirebaseWrongPassword, and other failures go to nativeFirebaseAuthError(0).
	 */
	public void doFirebaseSignInAnonymous(final Activity activity, final String email, final String password, int type) {
		if (activity == null) return;
		if (mFirebaseAuth == null) {
			nativeFirebaseAuthError(0);
			return;
		}

		if (type != 0) {
			// The listener is scoped to the activity, so the Tasks API removes it when the
			// activity stops. A result that arrives after that produces no native callback.
			mFirebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
				@Override
				public void onComplete(@NonNull Task<AuthResult> task) {
					Log.d("s1945iii_gg", "signInWithEmail:onComplete:" + task.isSuccessful());
					if (!task.isSuccessful()) {
						// Any invalid-user error except a disabled account means the account does
						// not exist yet. For example, type 1 with a new email fails here, then
						// retries with type 0, and a successful creation calls
						// nativeFirebaseCreateUser and then nativeFirebaseAfterSignIn.
						if ((task.getException() instanceof FirebaseAuthInvalidUserException) && !"ERROR_USER_DISABLED".equals(((FirebaseAuthInvalidUserException)task.getException()).getErrorCode())) {
							doFirebaseSignInAnonymous(activity, email, password, 0);
						} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
							nativeFirebaseWrongPassword(email, password);
						}else {
							Log.w("s1945iii_gg", "signInWithEmail:failed", task.getException());
							nativeFirebaseAuthError(0);
						}
					} else {
				  		nativeFirebaseAfterSignIn();
					}
				  }
			  });
			} else {
			mFirebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
				@Override
				public void onComplete(@NonNull Task<AuthResult> task) {
					Log.d("s1945iii_gg", "createUserWithEmail:onComplete:" + task.isSuccessful());
					if (!task.isSuccessful()) {
						// A collision means the address already has an account. It is reported as
						// created before the sign-in retry, so both paths reach
						// nativeFirebaseCreateUser before the native side hears of sign-in.
						if (task.getException() instanceof FirebaseAuthUserCollisionException) {
					  		nativeFirebaseCreateUser();
					  		doFirebaseSignInAnonymous(activity, email, password, 1);
						} else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
							nativeFirebaseWrongPassword(email, password);
						} else {
							nativeFirebaseAuthError(0);
					  	}
					} else {
				  		nativeFirebaseCreateUser();
				  		nativeFirebaseAfterSignIn();
					}
				}
			  });
		}
	}

	/**
	 * Exchanges a Google ID token for a Firebase credential. The null second argument is the
	 * access token, which this path does not supply. The work is posted to the UI thread. On
	 * failure only a log line is written, so the native side gets no callback.
	 */
	private void firebaseAuthWithGoogle(@NonNull final Activity activity, @NonNull final String idToken) {
		if (mFirebaseAuth == null) return;

		Log.d(TAG, "firebaseAuthWithGoogle");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
				mFirebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							Log.d(TAG, "signInWithCredential:success" + String.valueOf(task.getResult()));
							mFirebaseAuth.getCurrentUser();
					  		nativeFirebaseCreateUser();
					  		nativeFirebaseAfterSignIn();
					  	} else {
					  		Log.w(TAG, "signInWithCredential:failure", task.getException());
					  	}
					  }
				  });
			  }
			});
	}

	/**
	 * Notifies native code immediately after signOut. The cached user is cleared only through the
	 * auth listener, not here.
	 */
	private void doFirebaseSignOut() {
		mFirebaseAuth.signOut();
		nativeFirebaseAfterSignOut();
	}

	//' 사용자 정보 반환
	public String getUserId() {
		// With no cached user, the call on null throws and is caught, so the result is an empty
		// string.
		try {
			return mFirebaseAuthUser.getUid();
		} catch (Exception e) {
			Log.d("Firebase", "failed to get UserID");
			return "";
		}
	}

	public String getUserName() {
		// Returns the UID, the same value as getUserId, or an empty string when no user is cached.
		return mFirebaseAuthUser != null ? mFirebaseAuthUser.getUid() : "";
	}

	public String getUserEmail() {
		try {
			return mFirebaseAuthUser != null ? mFirebaseAuthUser.getEmail() : "";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public boolean getConnected() {
		return true;
	}

	//' Metadata 함수
	public void connectCheck() {
		// .info/connected is a special location that reports whether this client currently has a
		// database connection. addValueEventListener keeps listening, so mConnected follows every
		// change. Each call to connectCheck adds one more listener.
		DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
		connectedRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot snapshot) {
				mConnected = snapshot.getValue(Boolean.class);
				Log.d("s1945iii_gg", "mConnected = " + mConnected);
			}

			@Override
			public void onCancelled(@NonNull DatabaseError error) {
				Log.d("s1945iii_gg", "Listener was cancelled (mConnected)");
			}
		});
	}

	/**
	 * Parses JSON text with Jackson. For example, {"sc":10} becomes a map with key sc and value
	 * 10. Malformed input is logged and gives null, and the write methods treat null as "write
	 * nothing".
	 */
	private Map mapFromJson(String json) {
		ObjectMapper mapper = new ObjectMapper();
		Map map = null;
		try {
			map = mapper.readValue(json, Map.class);
			System.out.println("Map is " + map);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}
	private Map<String, Object> mapFromSnapshot(DataSnapshot dataSnapshot) {
		// getValue() gives a List, not a Map, for keys such as 1 to 20; the children keep each key.
		Map<String, Object> map = new LinkedHashMap<>();
		for (DataSnapshot child : dataSnapshot.getChildren())
			map.put(child.getKey(), child.getValue());
		return map;
	}
	/**
	 * Serializes a map back to JSON text. A Jackson failure yields an empty string instead of an
	 * exception, and a null map produces the text null.
	 */
	private String jsonFromMap(Map<String, Object> map) {
		ObjectMapper mapper = new ObjectMapper();
		String json = "";
		try {
			json = mapper.writeValueAsString(map);
			System.out.println("Json is " + json);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * This is a non-static inner class, so an instance can only be created through an AppFirebase
	 * instance.
	 */
	public class Count {
		private int cnt;
		private Count() { cnt = 0; }
		public Count(int cnt) { this.cnt = cnt; }
		public int getCnt() { return cnt; }
	}

	//' Single Value 함수
	private void doFirebaseSetValue(String dir, String data, final int func) {
		// Replaces the whole node at dir with the parsed map. Invalid JSON returns before anything
		// is written and sends no native callback. Otherwise the completion listener reports
		// success, or the database error code, under func.
		final Map map = mapFromJson(data);
		if (map == null) return;
		// Links the completion callback to the watchdog below. The callback notifies under the
		// lock, since notify requires holding the monitor, and the watchdog waits up to 5000 ms
		// for that signal.
		final Object lock = new Object();
		mReference.child(dir).setValue(map, new DatabaseReference.CompletionListener() {
			@Override
			public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
				synchronized(lock) {
					lock.notify();
					if (error == null) {
						nativeFirebaseWriteSuccess(func);
					} else {
						nativeFirebaseWriteFailed(func, error.getCode());
					}
				}
			}
		});
		// Once the wait ends, by notify or by timeout, an offline flag makes the watchdog purge
		// every write queued on this database, not only this one. Firebase completes purged writes
		// with a cancellation error, which reaches nativeFirebaseWriteFailed through the listener
		// above.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
						Log.d("s1945iii_gg", "SetValue : mConnected = " + mConnected);

						FirebaseDatabase.getInstance().purgeOutstandingWrites();
					}
				}
			}
		}).start();
	}

	/**
	 * Same flow as doFirebaseSetValue, but updateChildren merges instead of replacing. With
	 * {"a":1,"b":2} stored and data {"b":3}, the node becomes {"a":1,"b":3}, where setValue would
	 * leave only {"b":3}.
	 */
	private void doFirebaseUpdateValue(String dir, String data, final int func) {
		final Map map = mapFromJson(data);
		if (map == null) return;
		final Object lock = new Object();
		mReference.child(dir).updateChildren(map, new DatabaseReference.CompletionListener() {
			@Override
			public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
				synchronized(lock) {
					lock.notify();
					if (error == null) {
						nativeFirebaseWriteSuccess(func);
					} else {
						nativeFirebaseWriteFailed(func, error.getCode());
					}
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
						Log.d("s1945iii_gg", "UpdateValue : mConnected = " + mConnected);

						FirebaseDatabase.getInstance().purgeOutstandingWrites();
					}
				}
			}
		}).start();
	}

	/**
	 * A delete with no completion listener, so native code is never told the outcome.
	 */
	private void doFirebaseRemoveValue(String dir) {
		mReference.child(dir).removeValue();
	}

	/**
	 * Atomically adds one to dir/cnt. For example, a stored cnt of 4 becomes 5, and the whole
	 * committed node is then sent to native code as JSON under num with arg 0.
	 */
	private void doFirebaseRunCount(String dir, final int num) {
		mReference.child(dir).runTransaction(new Transaction.Handler() {
			@NonNull
			@Override
			public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
				// The first pass can see an empty local cache. Returning success unchanged lets
				// Firebase rerun the handler with the server's value, and a node that is really
				// absent stays absent.
				if (mutableData.getValue() == null) {
					return Transaction.success(mutableData);
				}
				Log.d("s1945iii_gg", "MutableData mutableData.getValue() = " + mutableData.getValue());
				int cnt = mutableData.child("cnt").getValue(Integer.class);
				mutableData.child("cnt").setValue(++cnt);
				return Transaction.success(mutableData);
			}

			@Override
			public void onComplete(@Nullable DatabaseError databaseError, boolean committed, @Nullable DataSnapshot dataSnapshot) {
				// Transaction completed
				if (databaseError != null) {
					Log.d("s1945iii_gg", "postTransaction:onComplete:" + databaseError);
					// Any transaction error is reported as a read failure with arg 0. A
					// transaction that ends uncommitted sends no callback at all.
					nativeFirebaseReadFailed(num, 0);
					return;
				}

				if (!committed) return;

				nativeFirebaseReadValue(jsonFromMap((Map<String, Object>)dataSnapshot.getValue()), num, 0);
			}
		});
	}

	//' Json DB 함수
	public String dbGenerateKey(String path)
	{
		// push() creates a unique, time-ordered key on the client without writing anything. The
		// caller receives the key to write under path/key later.
		return mReference.child(path).push().getKey();
	}

	/**
	 * Reads dir once and passes func and arg back unchanged. A node with children becomes a JSON
	 * object keyed by child key. A leaf becomes its string, or an integer as decimal text (42
	 * gives "42"). A missing node gives an empty string.
	 */
	private void dbReadValue(final String dir, final int func, final long arg) {
		final DatabaseReference childRef = mReference.child(dir);
		final Object lock = new Object();
		ValueEventListener valueEventListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(lock) {
					lock.notify();
					String json = "";
					if (dataSnapshot.hasChildren()) {
						// For RSYNC_MAIL, the node is deleted as soon as it has been read, so each
						// stored value is delivered only once.
						if (func == VAL_FUNC_RSYNC_MAIL) {
							childRef.removeValue();
						}
						nativeFirebaseReadValue(jsonFromMap(mapFromSnapshot(dataSnapshot)), func, arg);
					} else {
						if (dataSnapshot.getValue() != null) {
							if (dataSnapshot.getValue(String.class) != null) json = dataSnapshot.getValue(String.class);
							else if (dataSnapshot.getValue(Integer.class) != null) json = dataSnapshot.getValue(Integer.class).toString();
						}
						nativeFirebaseReadValue(json, func, arg);
					}
				}
			}
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
				synchronized(lock) {
					lock.notify();
					// Getting failed, log a message
					Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
					nativeFirebaseReadFailed(func, arg);
				}
			}
		};
		childRef.addListenerForSingleValueEvent(valueEventListener);
		// If mConnected is false once the wait ends, the listener is detached and native code gets
		// nativeFirebaseReadFailed with the same func and arg. Reads without this watchdog, such
		// as dbReadTime, have no time limit here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
						Log.d("s1945iii_gg", "dbReadValue : mConnected = " + mConnected);

						childRef.removeEventListener(valueEventListener);
						nativeFirebaseReadFailed(func, arg);
					}
				}
			}
		}).start();
	}

	/**
	 * Fetches the 20 children with the highest sc, using ascending orderByChild plus limitToLast,
	 * and reports them with area as the arg. Children without sc sort first, so they appear only
	 * when fewer than 20 children have a score.
	 */
	private void dbReadScore(final String dir, final int func, final int area) {
		final Query childQuery = mReference.child(dir).orderByChild("sc").limitToLast(20);
		final Object lock = new Object();
		ValueEventListener valueEventListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(lock) {
					lock.notify();
					String json = "";
					if (dataSnapshot.hasChildren()) {
						nativeFirebaseReadValue(jsonFromMap((Map<String, Object>)dataSnapshot.getValue()), func, area);
						} else {
						if (dataSnapshot.getValue() != null) {
							if (dataSnapshot.getValue(String.class) != null) json = dataSnapshot.getValue(String.class);
							else if (dataSnapshot.getValue(Integer.class) != null) json = dataSnapshot.getValue(Integer.class).toString();
							}
						nativeFirebaseReadValue(json, func, area);
						}
					}
				}
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
				synchronized(lock) {
					lock.notify();
					// Getting failed, log a message
					Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
					nativeFirebaseReadFailed(func, area);
					}
				}
			};
		childQuery.addListenerForSingleValueEvent(valueEventListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
						Log.d("s1945iii_gg", "dbReadScore : mConnected = " + mConnected);

						childQuery.removeEventListener(valueEventListener);
						nativeFirebaseReadFailed(func, area);
						}
					}
				}
			}).start();
		}


	/**
	 * Fetches the 50 children with the lowest sc. Children without sc sort first, so they are
	 * included ahead of any scored child. The arg sent back is always 0.
	 */
	private void dbReadEndlessTop(final String dir, final int func) {
		final Query childQuery = mReference.child(dir).orderByChild("sc").limitToFirst(50);
		final Object lock = new Object();
		ValueEventListener valueEventListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(lock) {
					lock.notify();
					String json = "";
					if (dataSnapshot.hasChildren()) {
					nativeFirebaseReadValue(jsonFromMap((Map<String, Object>)dataSnapshot.getValue()), func, 0);
				} else {
					if (dataSnapshot.getValue() != null) {
						if (dataSnapshot.getValue(String.class) != null) json = dataSnapshot.getValue(String.class);
						else if (dataSnapshot.getValue(Integer.class) != null) json = dataSnapshot.getValue(Integer.class).toString();
						}
					nativeFirebaseReadValue(json, func, 0);
					}
				}
				}
				@Override
				public void onCancelled(@NonNull DatabaseError databaseError) {
					synchronized(lock) {
						lock.notify();
						// Getting failed, log a message
						Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
						nativeFirebaseReadFailed(func, 0);
					}
				}
		};
		childQuery.addListenerForSingleValueEvent(valueEventListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
							Log.d("s1945iii_gg", "dbReadEndlessTop : mConnected = " + mConnected);

						childQuery.removeEventListener(valueEventListener);
						nativeFirebaseReadFailed(func, 0);
					}
				}
			}
		}).start();
	}

	/**
	 * area is the score to look at or below. endAt(area, "sc") keeps children with sc below area,
	 * plus those equal to area whose key sorts at or before "sc". limitToLast(10) then keeps the
	 * ten highest of those. For example, with area 500 and scores 480, 490 and 510, only 480 and
	 * 490 return. The reply's arg is 0, not area.
	 */
	private void dbReadEndlessMy(final String dir, final int func, final int area) {
		final Query childQuery = mReference.child(dir).orderByChild("sc").endAt(area, "sc").limitToLast(10);
		final Object lock = new Object();
		ValueEventListener valueEventListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(lock) {
					lock.notify();
					String json = "";
					if (dataSnapshot.hasChildren()) {
					nativeFirebaseReadValue(jsonFromMap((Map<String, Object>)dataSnapshot.getValue()), func, 0);
				} else {
					if (dataSnapshot.getValue() != null) {
						if (dataSnapshot.getValue(String.class) != null) json = dataSnapshot.getValue(String.class);
						else if (dataSnapshot.getValue(Integer.class) != null) json = dataSnapshot.getValue(Integer.class).toString();
						}
					nativeFirebaseReadValue(json, func, 0);
					}
				}
				}
				@Override
				public void onCancelled(@NonNull DatabaseError databaseError) {
					synchronized(lock) {
						lock.notify();
						// Getting failed, log a message
						Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
						nativeFirebaseReadFailed(func, 0);
					}
				}
		};
		childQuery.addListenerForSingleValueEvent(valueEventListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
							Log.d("s1945iii_gg", "dbReadEndlessMy : mConnected = " + mConnected);

						childQuery.removeEventListener(valueEventListener);
						nativeFirebaseReadFailed(func, 0);
					}
				}
			}
		}).start();
	}

	/**
	 * Reads the children whose keys fall from start to end inclusive. For example, start 1 and end
	 * 20 query startAt("1").endAt("20"). Like dbReadValue, it builds the map from the children, so
	 * integer-like keys reach native code as object keys.
	 */
	private void dbReadEndlessPart(final String dir, final int func, final int start, final int end) {
		final Query childQuery = mReference.child(dir).orderByKey().startAt(Integer.toString(start)).endAt(Integer.toString(end));
		final Object lock = new Object();
		ValueEventListener valueEventListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(lock) {
					lock.notify();
					String json = "";
					if (dataSnapshot.hasChildren()) {
						nativeFirebaseReadValue(jsonFromMap(mapFromSnapshot(dataSnapshot)), func, 0);
					} else {
						if (dataSnapshot.getValue() != null) {
							if (dataSnapshot.getValue(String.class) != null) json = dataSnapshot.getValue(String.class);
							else if (dataSnapshot.getValue(Integer.class) != null) json = dataSnapshot.getValue(Integer.class).toString();
							}
						nativeFirebaseReadValue(json, func, 0);
						}
					}
				}
				@Override
				public void onCancelled(@NonNull DatabaseError databaseError) {
					synchronized(lock) {
						lock.notify();
						// Getting failed, log a message
						Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
						nativeFirebaseReadFailed(func, 0);
					}
				}
		};
		childQuery.addListenerForSingleValueEvent(valueEventListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(lock) {
					try { lock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
							Log.d("s1945iii_gg", "dbReadEndlessPart : mConnected = " + mConnected);

						childQuery.removeEventListener(valueEventListener);
						nativeFirebaseReadFailed(func, 0);
					}
				}
			}
		}).start();
	}

	//' Json DB 연동 함수
	private void dbReadMail() {
		// Needs a cached user; otherwise nothing is read and no reply is sent. Two independent
		// reads run, each with its own lock and watchdog: mails/firebase/<uid> and the shared
		// mails/whole. Each non-empty result is sent under VAL_FUNC_READMAIL with its mail type as
		// the arg. An empty node or a cancelled read sends nothing.
		if (mFirebaseAuthUser == null) return;

		final DatabaseReference mailFirebaseRef = mReference.child("mails/firebase").child(mFirebaseAuthUser.getUid());
		final Object mailFirebaseLock = new Object();
		ValueEventListener valueEventListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(mailFirebaseLock) {
					mailFirebaseLock.notify();
					if (dataSnapshot.hasChildren()) {
						// Personal mail is removed right after it is read, so it is delivered
						// once. The shared node below is left in place.
						mailFirebaseRef.removeValue();
						nativeFirebaseReadValue(jsonFromMap((Map<String, Object>)dataSnapshot.getValue()), VAL_FUNC_READMAIL, VAL_MAIL_TYPE_FIREBASE);
					}
				}
			}
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
				Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
			}
		};
		mailFirebaseRef.addListenerForSingleValueEvent(valueEventListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(mailFirebaseLock) {
					try { mailFirebaseLock.wait(5000); } catch (Exception ignored) {}
					// In the mail reads, the offline branch only detaches the listener. Unlike the
					// other reads, no failure is reported to native code.
					if (mConnected == false) {
							Log.d("s1945iii_gg", "ReadMail(firebase) : mConnected = " + mConnected);

						mailFirebaseRef.removeEventListener(valueEventListener);
					}
				}
			}
		}).start();

		final DatabaseReference mailWholeRef = mReference.child("mails/whole");
		final Object mailWholeLock = new Object();
		ValueEventListener mailWholeListener = new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				synchronized(mailWholeLock) {
					mailWholeLock.notify();
					if (dataSnapshot.hasChildren()) {
						nativeFirebaseReadValue(jsonFromMap((Map<String, Object>)dataSnapshot.getValue()), VAL_FUNC_READMAIL, VAL_MAIL_TYPE_WHOLE);
					}
				}
			}
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
				Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
			}
		};
		mailWholeRef.addListenerForSingleValueEvent(mailWholeListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized(mailWholeLock) {
					try { mailWholeLock.wait(5000); } catch (Exception ignored) {}
					if (mConnected == false) {
							Log.d("s1945iii_gg", "ReadMail(whole) : mConnected = " + mConnected);

							mailWholeRef.removeEventListener(mailWholeListener);
						}
					}
				}
			}).start();
	}

	private void dbReadTime() {
		// Each call is answered once. For example, a local time of 1,000,000 ms with an offset of
		// -250 gives 999,750.
		mReference.child(".info/serverTimeOffset").addListenerForSingleValueEvent(new ValueEventListener() {
		@Override
		public void onDataChange(DataSnapshot dataSnapshot) {
			double timeOffset = dataSnapshot.getValue(Double.class);
			double estimatedServerTimeMs = System.currentTimeMillis() + timeOffset;
			// The time is sent as a double in milliseconds. A cancelled read only logs, so native
			// code gets no reply.
			nativeFirebaseReadTime(estimatedServerTimeMs);
			}

		@Override
		public void onCancelled(DatabaseError error) {
			Log.d("s1945iii_gg", "Listener was cancelled");
			}
		});
	}

	//' Analytics 함수
	public void logEvent(String name, int param) {
		// Logs name with one int parameter under the key stage. dbAnalyticsEvent does the same
		// thing but is reached through message 561.
		if (mFirebaseAnalytics == null) return;

		Bundle eventBundle = new Bundle();
		eventBundle.putInt("stage", param);
		mFirebaseAnalytics.logEvent(name, eventBundle);
	}

	private void dbAnalyticsEvent(String name, int param) {
		if (mFirebaseAnalytics == null) return;

		Bundle eventBundle = new Bundle();
		eventBundle.putInt("stage", param);
		mFirebaseAnalytics.logEvent(name, eventBundle);
	}

	private void dbAnalyticsUserProperty(String name, String value) {
		if (mFirebaseAnalytics == null) return;

		// Sets a user property that Analytics attaches to later events. Like the other Analytics
		// helpers, it does nothing until start has run.
		mFirebaseAnalytics.setUserProperty(name, value);
	}

	//' Online Editor 관련 함수
	public void doFirebaseEditorSignInEmail(final Activity activity, final String email, final String password) {
		// Signs in with email and password with no account-creation fallback, unlike
		// doFirebaseSignInAnonymous. A failure sends a fixed message string to
		// nativeFirebaseEditorFailed for display.
		mFirebaseAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(@NonNull Task<AuthResult> task) {
				Log.d("s1945iii_gg", "editorSignInWithEmail:onComplete:" + task.isSuccessful());
				if (!task.isSuccessful()) {
					Log.w("s1945iii_gg", "editorSignInWithEmail:failed", task.getException());
					nativeFirebaseEditorFailed("로그인에 실패하였습니다.");
				} else {
					nativeFirebaseEditorSignIn();
				}
			}
		});
	}

	private void doFirebaseEditorSetString(String dir, String data) {
		// Writes data as a plain string value, without JSON parsing and without any completion
		// callback.
		mReference.child(dir).setValue(data);
	}

	private void doFirebaseEditorReadString(final String dir, final int index) {
		// limitToLast(1) on the default ordering (priority, then key) returns the last child,
		// wrapped as a one-entry object. An empty node sends nothing, while a cancelled read sends
		// a fixed load-failure message.
		mReference.child(dir).limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
				if (dataSnapshot.hasChildren()) {
					nativeFirebaseEditorReadString(jsonFromMap(mapFromSnapshot(dataSnapshot)), index);
				}
			}
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
				Log.d("s1945iii_gg", "databaseError:onCancelled", databaseError.toException());
				nativeFirebaseEditorFailed("로드에 실패하였습니다.");
			}
		});
	}

	public void doFirebaseEditorRemoveValue(String dir) {
		mReference.child(dir).removeValue();
	}


	//' Firebase 연동 JNI
	public static native void nativeFirebaseWriteSuccess(int funcNum);
	/**
	 * These natives are implemented in the game's native library through JNI. Database and Storage
	 * listeners call them on the main thread, but watchdog failures call nativeFirebaseReadFailed
	 * from the watchdog's own thread.
	 */
	public static native void nativeFirebaseWriteFailed(int funcNum, int errorCode);
	public static native void nativeFirebaseReadValue(String jsonValue, int funcNum, long arg);
	public static native void nativeFirebaseReadFailed(int funcNum, long arg);
	public static native void nativeFirebaseReadTime(double estimatedServerTimeMs);
	public static native void nativeFirebaseAuthError(int reason);

	public static native void nativeFirebaseCreateUser(); //Firebase 회원가입 성공
	public static native void nativeFirebaseWrongPassword(String email, String password); //이메일계정은 있지만, 비밀번호가 틀림

	public static native void nativeFirebaseAfterSignIn();
	public static native void nativeFirebaseAfterSignOut();

	public static native void nativeFirebaseEditorSignIn();
	public static native void nativeFirebaseEditorFailed(String toastText);
	public static native void nativeFirebaseEditorReadString(String jsonValue, int funcNum);

	public static native void nativeFirebaseUploadStorageSuccess(int funcNum);
	public static native void nativeFirebaseUploadStorageFailed(int funcNum, boolean alreadySaved);
	public static native void nativeFirebaseDnloadStorageSuccess(String dir, String strData, int funcNum);
	public static native void nativeFirebaseDnloadStorageFailed(int funcNum, boolean emptyData);

	//' Storage File 업로드 함수
	private void doFirebaseUploadSaveData(String dir, String data, final int func, final boolean overwrite) {
		// Needs a cached user, or it fails with alreadySaved false. The string is stored at dir in
		// Storage as UTF-8 bytes.
		if (isSignedIn() == false){
			nativeFirebaseUploadStorageFailed(func, false);
			return;
		}

		Log.d("FirebaseStorage", "doFirebaseUploadSaveData");

		FirebaseStorage storage = FirebaseStorage.getInstance();
		// The limit is in milliseconds and is set on the shared Storage instance, so it also
		// applies to later uploads from elsewhere.
		storage.setMaxUploadRetryTimeMillis(15);
		final StorageReference saveRef = storage.getReference().child(dir);
		final byte[] writeData = data.getBytes(Charset.forName("UTF-8"));

		// With overwrite false, the stored object's content disposition is checked first. "saved"
		// refuses the upload with alreadySaved true. Any other value, a missing value (the
		// resulting exception is caught), or a failed metadata fetch, such as for an absent
		// object, all proceed to upload.
		if (overwrite) {
			doFirebaseUploadSaveCore(saveRef, writeData, func);
		} else {
			saveRef.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
				@Override
				public void onSuccess(StorageMetadata storageMetadata) {
					try {
						if (storageMetadata.getContentDisposition().equals("saved")) {
							Log.d("FirebaseStorage", "doFirebaseUploadSaveData Fail becase already savedata there");

							nativeFirebaseUploadStorageFailed(func, true);
				} else
					doFirebaseUploadSaveCore(saveRef, writeData, func);
			} catch (Exception ignored) {
					doFirebaseUploadSaveCore(saveRef, writeData, func);
				}
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d("FirebaseStorage", e.getMessage());

				doFirebaseUploadSaveCore(saveRef, writeData, func);
				}
			});
		}
	}

	/**
	 * Uploads with content disposition "saved". That is the marker doFirebaseUploadSaveData
	 * refuses to overwrite and doFirebaseDownloadSaveData requires.
	 */
	private void doFirebaseUploadSaveCore(final StorageReference saveRef, final byte[] writeData, final int func) {
		Log.d("FirebaseStorage", "doFirebaseUploadSaveCore");

		saveRef.putBytes(writeData,
			new StorageMetadata.Builder().setContentDisposition("saved").build()).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.d("FirebaseStorage", "doFirebaseUploadSaveCore Fail");
				Log.d("FirebaseStorage", e.getMessage());
				nativeFirebaseUploadStorageFailed(func, false);
			}
		}).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
			@Override
			public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
				Log.d("FirebaseStorage", "doFirebaseUploadSaveCore Success");
				nativeFirebaseUploadStorageSuccess(func);
			}
		});
	}

	//' Storage File 다운로드 함수
	private void doFirebaseDownloadSaveData(final String dir, final int func) {
		// Fails with emptyData true when no user is cached. Otherwise it downloads at most 1024 *
		// 10 = 10,240 bytes, and a larger object fails the download. The metadata is then fetched
		// as a second step, and the bytes are delivered only if the disposition is "saved"; any
		// other value reports failure with emptyData false.
		if (isSignedIn() == false){
			nativeFirebaseDnloadStorageFailed(func, true);
			return;
		}

		Log.d("FirebaseStorage", "FirebaseStorage");

		FirebaseStorage storage = FirebaseStorage.getInstance();
		storage.setMaxDownloadRetryTimeMillis(15);
		storage.setMaxOperationRetryTimeMillis(15);

		final StorageReference saveRef = storage.getReference().child(dir);
		final long MAX_DOWNLOAD_BYTES = 1024 * 10;
		saveRef.getBytes(MAX_DOWNLOAD_BYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
			@Override
			public void onSuccess(final byte[] bytes) {
				saveRef.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
					@Override
					public void onSuccess(StorageMetadata storageMetadata) {
						if ("saved".equals(storageMetadata.getContentDisposition())) {
							Log.d("FirebaseStorage", "doFirebaseDownloadSaveData Success");

							String dataString = new String(bytes, Charset.forName("UTF-8"));
							nativeFirebaseDnloadStorageSuccess(dir, dataString, func);
						} else {
							Log.d("FirebaseStorage", "doFirebaseDownloadSaveData Fail2");
							nativeFirebaseDnloadStorageFailed(func, false);
						}
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.d("FirebaseStorage", "doFirebaseDownloadSaveData Fail1");
						Log.d("FirebaseStorage", e.getMessage());
						// emptyData is true exactly when the storage error code is ERROR_UNKNOWN.
						nativeFirebaseDnloadStorageFailed(func, ((StorageException)e).getErrorCode() == StorageException.ERROR_UNKNOWN);
					}
				});
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Same emptyData rule as the metadata failure above. A missing object, reported as
				// ERROR_OBJECT_NOT_FOUND, therefore gives false.
				nativeFirebaseDnloadStorageFailed(func, ((StorageException)e).getErrorCode() == StorageException.ERROR_UNKNOWN);
			}
		});
	}

	//' Online Metadata Storage 관련 함수
	private void doFirebaseMetadataStorage(String dir, final String strMetadata) {
		// Replaces the content disposition of the object at dir with strMetadata, allowing
		// operation retries of up to 15000 ms (15 s). Any value other than "saved" makes later
		// downloads of that object fail and lets non-overwriting uploads replace it. If the update
		// fails, the object is deleted.
		FirebaseStorage storage = FirebaseStorage.getInstance();
		storage.setMaxOperationRetryTimeMillis(15000);

		// originalRef
		final StorageReference saveRef = storage.getReference().child(dir);
		saveRef.updateMetadata(new StorageMetadata.Builder().setContentDisposition(strMetadata).build()).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				saveRef.delete();
			}
		});
	}
}
