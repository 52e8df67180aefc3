/*
 * Drives the activity's Firebase bridge through its static Jni entry points under Robolectric and
 * checks the native calls recorded as strings. Requests complete asynchronously, so each step runs
 * idle on the main looper before it looks at last or calls. Every database path sits under a
 * random root, so data from other tests or earlier runs never collides. JUnit runs the superclass
 * Before first, so the activity is already set up when the connection check runs.
 */
package com.ralledor.s1945ii_gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseTest extends GameRun {
    /**
     * JUnit builds a new test object for each test, so each test writes under its own fresh
     * subtree.
     */
    private final String root = "test-" + UUID.randomUUID() + "/";

    @Before
    public void connect() {
        Strikers1945ii.JniFirebaseConnectCheck(); // as the game does first
    }

    /**
     * A random address makes every call a new account. The code is passed through unchanged: as
     * the tests show, 0 tries create first and 1 tries sign-in first, and each falls back to the
     * other.
     */
    private String signIn(String password, int code) {
        String email = UUID.randomUUID() + "@example.com";
        Strikers1945ii.JniFirebaseSignInAnonymous(email, password, code);
        idle();
        return email;
    }

    /**
     * The most recent native call, which after idle is the answer to the last request; it throws
     * when nothing was recorded.
     */
    private String last() {
        return calls().get(calls().size() - 1);
    }

    /**
     * Reads with request code 3 and extra 0, so an answer looks like nativeFirebaseReadValue(json,
     * 3, 0).
     */
    private String read(String path) {
        Strikers1945ii.JniFirebaseReadValue(root + path, 3, 0);
        idle();
        return last();
    }

    /**
     * Writes with request code 9, so success shows as nativeFirebaseWriteSuccess(9).
     */
    private void set(String path, String json) {
        Strikers1945ii.JniFirebaseSetValue(root + path, json, 9);
        idle();
    }

    @Test
    public void signInCreatesTheAccountThenAnswersForTheUser() {
        // Code 0 with a new address creates the account, and the sign-in callback follows it.
        String email = signIn("secret1", 0);
        assertEquals(Arrays.asList("nativeFirebaseCreateUser()", "nativeFirebaseAfterSignIn()"), calls().subList(calls().size() - 2, calls().size()));
        assertTrue(Strikers1945ii.JniFirebaseIsSignedIn());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, activity.JniFirebaseUserId());
        // The reported user name is the uid itself.
        assertEquals(uid, activity.JniFirebaseUserName());
        assertEquals(email, activity.JniFirebaseUserEmail());

        Strikers1945ii.JniFirebaseSignOut();
        idle();
        assertEquals("nativeFirebaseAfterSignOut()", last());
        assertFalse(Strikers1945ii.JniFirebaseIsSignedIn());
        assertEquals("", activity.JniFirebaseUserId());

        controller.pause().stop().restart().start().resume(); // to the background and back
        // With code 1 after the restart, the existing account signs in directly and reports only
        // AfterSignIn, without CreateUser.
        Strikers1945ii.JniFirebaseSignInAnonymous(email, "secret1", 1);
        idle();
        assertEquals("nativeFirebaseAfterSignIn()", last());
        assertTrue(Strikers1945ii.JniFirebaseIsSignedIn());
    }

    @Test
    public void signInFallsBackToCreateAndCreateToSignIn() {
        signIn("secret1", 1); // unknown account: created
        assertEquals(Arrays.asList("nativeFirebaseCreateUser()", "nativeFirebaseAfterSignIn()"), calls().subList(calls().size() - 2, calls().size()));
        String email = activity.JniFirebaseUserEmail();

        calls().clear();
        Strikers1945ii.JniFirebaseSignInAnonymous(email, "secret1", 0); // exists: reported created, then signed in
        idle();
        assertEquals(Arrays.asList("nativeFirebaseCreateUser()", "nativeFirebaseAfterSignIn()"), calls());

        // A wrong password comes back with the address and the password it was given.
        Strikers1945ii.JniFirebaseSignInAnonymous(email, "wrong-password", 1);
        idle();
        assertEquals("nativeFirebaseWrongPassword(" + email + ", wrong-password)", last());
        // Firebase Auth refuses passwords under six characters, and that refusal on the create
        // path is reported as WrongPassword as well.
        signIn("short", 0);
        assertTrue(last().startsWith("nativeFirebaseWrongPassword("));
    }

    @Test
    public void setReplacesAndUpdateMerges() {
        set("a", "{\"sc\":5,\"name\":\"x\"}");
        // A set replaces the whole node.
        assertEquals("nativeFirebaseWriteSuccess(9)", last());
        // An update merges: sc is replaced and name is kept. The slash in the key b/c writes a
        // nested path, which reads back as b holding c.
        Strikers1945ii.JniFirebaseUpdateValue(root + "a", "{\"sc\":7,\"b/c\":1}", 4);
        idle();
        assertEquals("nativeFirebaseWriteSuccess(4)", last());
        // Read answers list keys in sorted order: b, name, sc.
        assertEquals("nativeFirebaseReadValue({\"b\":{\"c\":1},\"name\":\"x\",\"sc\":7}, 3, 0)", read("a"));
        set("a", "{\"sc\":1}");
        // The set after the update dropped both name and b.
        assertEquals("nativeFirebaseReadValue({\"sc\":1}, 3, 0)", read("a"));

        calls().clear();
        set("a", "not json");
        // Text that isn't JSON gives no call at all, neither success nor failure, and the stored
        // value stays as it was.
        assertTrue(calls().isEmpty());
        assertEquals("nativeFirebaseReadValue({\"sc\":1}, 3, 0)", read("a"));
    }

    @Test
    public void removeCountAndKeys() {
        set("n", "{\"cnt\":4}");
        // RunCount adds one to cnt in a transaction and answers with the committed node and its
        // request code, so 4 becomes 5.
        Strikers1945ii.JniFirebaseRunCount(root + "n", 6);
        idle();
        assertEquals("nativeFirebaseReadValue({\"cnt\":5}, 6, 0)", last());
        assertEquals("nativeFirebaseReadValue({\"cnt\":5}, 3, 0)", read("n"));

        Strikers1945ii.JniFirebaseRemoveValue(root + "n");
        Strikers1945ii.JniFirebaseRunCount(root + "n", 6); // a missing node commits unchanged
        idle();
        // The missing node commits as null, and a plain read of it gives the empty string.
        assertEquals("nativeFirebaseReadValue(null, 6, 0)", last());
        assertEquals("nativeFirebaseReadValue(, 3, 0)", read("n"));
        set("n", "{\"other\":1}");
        Strikers1945ii.JniFirebaseRunCount(root + "n", 6); // no cnt to count
        idle();
        // A node without cnt aborts the count, and native code gets a read failure.
        assertEquals("nativeFirebaseReadFailed(6, 0)", last());

        // Push keys sort in creation order, so a key made later compares greater.
        String first = activity.JniFirebaseGenerateKey(root + "k");
        String second = activity.JniFirebaseGenerateKey(root + "k");
        assertTrue(first.compareTo(second) < 0);
    }

    @Test
    public void readGivesJsonTextOrNothingAndFunction107Consumes() {
        // The editor call stores a bare string leaf rather than JSON.
        Strikers1945ii.JniFirebaseEditorSetString(root + "leaf", "hello", 0);
        set("num", "{\"v\":42}");
        set("mail", "{\"m\":1}");
        // A plain leaf comes back as is, a number as its text, and a missing path as the empty
        // string.
        assertEquals("nativeFirebaseReadValue(hello, 3, 0)", read("leaf"));
        assertEquals("nativeFirebaseReadValue(42, 3, 0)", read("num/v"));
        assertEquals("nativeFirebaseReadValue(, 3, 0)", read("missing"));

        // Request code 107 answers with the node and then removes it, so the next read finds
        // nothing.
        Strikers1945ii.JniFirebaseReadValue(root + "mail", 107, 8);
        idle();
        assertEquals("nativeFirebaseReadValue({\"m\":1}, 107, 8)", last());
        assertEquals("nativeFirebaseReadValue(, 3, 0)", read("mail"));
    }

    @Test
    public void scoreQueriesKeepTheirRanges() {
        // Builds sixty children, u1 to u60, each with sc equal to its index.
        StringBuilder scores = new StringBuilder("{");
        for (int i = 1; i <= 60; i++)
            scores.append(i == 1 ? "" : ",").append("\"u").append(i).append("\":{\"sc\":").append(i).append('}');
        set("scores", scores.append('}').toString());

        // ReadScore answers with the top twenty, u41 to u60, and passes the last argument 5 back.
        Strikers1945ii.JniFirebaseReadScore(root + "scores", 1, 5);
        idle();
        assertTrue(last().contains("\"u41\"") && !last().contains("\"u40\"") && last().endsWith(", 1, 5)"));
        // The EndlessTop answer holds u50 but not u51, so entries above sc 50 are left out.
        Strikers1945ii.JniFirebaseReadEndlessTop(root + "scores", 2);
        idle();
        assertTrue(last().contains("\"u50\"") && !last().contains("\"u51\""));
        Strikers1945ii.JniFirebaseReadEndlessMy(root + "scores", 3, 30);
        idle();
        // at or below 30, where sc 30 itself counts only for keys up to "sc": u20 to u29
        assertTrue(last().contains("\"u20\"") && last().contains("\"u29\"") && !last().contains("\"u19\"") && !last().contains("\"u30\""));

        set("part", "{\"1\":1,\"5\":5,\"12\":12,\"20\":20,\"x\":0}");
        // EndlessPart keeps the numeric keys 5 through 12 and drops 1, 20 and x. The answer lists
        // 5 before 12 because Firebase orders integer keys by number.
        Strikers1945ii.JniFirebaseReadEndlessPart(root + "part", 4, 5, 12);
        idle();
        assertEquals("nativeFirebaseReadValue({\"5\":5,\"12\":12}, 4, 0)", last());
        set("dense", "{\"1\":1,\"2\":2,\"3\":3}"); // Firebase gives it as a list
        Strikers1945ii.JniFirebaseReadEndlessPart(root + "dense", 4, 1, 3);
        idle();
        // Firebase keeps keys 1 to 3 as a list, yet both EndlessPart and a plain read rebuild it
        // as an object keyed by number.
        assertEquals("nativeFirebaseReadValue({\"1\":1,\"2\":2,\"3\":3}, 4, 0)", last());
        assertEquals("nativeFirebaseReadValue({\"1\":1,\"2\":2,\"3\":3}, 3, 0)", read("dense"));
    }

    @Test
    public void offlineRequestsFailAfterTheTimeoutAndAreDropped() throws InterruptedException {
        set("s", "{\"u1\":{\"sc\":1}}");
        Thread.sleep(7000); // the watchers of earlier requests run out
        // Offline, every request below waits for its timeout. They are issued together so they all
        // expire within the next sleep.
        FirebaseDatabase.getInstance().goOffline();
        calls().clear();
        Strikers1945ii.JniFirebaseUpdateValue(root + "s", "{\"u2\":{\"sc\":2}}", 11);
        Strikers1945ii.JniFirebaseReadValue(root + "s", 12, 0);
        Strikers1945ii.JniFirebaseReadScore(root + "s", 13, 0);
        Strikers1945ii.JniFirebaseReadEndlessTop(root + "s", 14);
        Strikers1945ii.JniFirebaseReadEndlessMy(root + "s", 15, 9);
        Strikers1945ii.JniFirebaseReadEndlessPart(root + "s", 16, 1, 2);
        idle();
        Thread.sleep(7000);
        FirebaseDatabase.getInstance().goOnline(); // the reads were dropped
        idle();
        // Compared as a set because the timeouts can fire in any order. The write failure carries
        // a database error code, while the read failures carry only their request codes.
        assertEquals(Set.of("nativeFirebaseWriteFailed(11, -25)", "nativeFirebaseReadFailed(12, 0)", "nativeFirebaseReadFailed(13, 0)",
                "nativeFirebaseReadFailed(14, 0)", "nativeFirebaseReadFailed(15, 0)", "nativeFirebaseReadFailed(16, 0)"), new HashSet<>(calls()));
    }

    @Test
    public void mailOfTheUserIsConsumedAndWholeMailStays() {
        signIn("secret1", 0);
        String uid = activity.JniFirebaseUserId();
        // Personal mail sits under mails/firebase plus the uid, and shared mail under mails/whole.
        Strikers1945ii.JniFirebaseSetValue("mails/firebase/" + uid, "{\"m1\":\"gift\"}", 0);
        Strikers1945ii.JniFirebaseSetValue("mails/whole", "{\"w1\":\"news\"}", 0);
        idle();
        calls().clear();
        Strikers1945ii.JniFirebaseReadMail();
        idle();
        // Personal mail is answered first with codes 1 and 2, then shared mail with 1 and 4.
        assertEquals(Arrays.asList("nativeFirebaseReadValue({\"m1\":\"gift\"}, 1, 2)", "nativeFirebaseReadValue({\"w1\":\"news\"}, 1, 4)"), calls());

        calls().clear();
        Strikers1945ii.JniFirebaseReadMail();
        idle();
        // The second read finds the personal mail gone because reading consumed it, while the
        // shared mail is answered again.
        assertEquals(Arrays.asList("nativeFirebaseReadValue({\"w1\":\"news\"}, 1, 4)"), calls());
    }

    @Test
    public void timeConnectionAndAnalytics() {
        long before = System.currentTimeMillis();
        Strikers1945ii.JniFirebaseReadTime();
        idle();
        // The server time is taken from between the parentheses of the last call and must fall
        // within the test's own clock window.
        double time = Double.parseDouble(last().replaceAll(".*\\((.*)\\)", "$1"));
        assertTrue(time >= before && time <= System.currentTimeMillis());

        Strikers1945ii.JniFirebaseConnectCheck();
        // The connection check sets mConnected without any idle.
        assertTrue(AppFirebase.getInstance().mConnected);
        assertTrue(Strikers1945ii.JniFirebaseConnected());

        Strikers1945ii.JniFirebaseAnalyticsEvent("stage_clear", 3);
        Strikers1945ii.JniFirebaseAnalyticsUserProperty("level", "7");
        idle();
        // logEvent is called directly, not through a Jni method, and its int is logged under the
        // key stage, just as the Jni event's is.
        Strikers1945ii.logEvent("boss", 2);
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(logged, logged.contains("logEvent stage_clear Bundle[{stage=3}]"));
        assertTrue(logged.contains("setUserProperty level=7"));
        assertTrue(logged.contains("logEvent boss Bundle[{stage=2}]"));
    }

    @Test
    public void editorSignsInWritesReadsLastAndRemoves() {
        String email = signIn("secret1", 0);
        // The editor signs in with the account just created, and a wrong password reports
        // EditorFailed.
        Strikers1945ii.JniFirebaseEditorSignInEmail(email, "wrong-password", 0);
        idle();
        assertTrue(last().startsWith("nativeFirebaseEditorFailed("));
        Strikers1945ii.JniFirebaseEditorSignInEmail(email, "secret1", 0);
        idle();
        assertEquals("nativeFirebaseEditorSignIn()", last());

        Strikers1945ii.JniFirebaseEditorSetString(root + "ed/k1", "one", 0);
        Strikers1945ii.JniFirebaseEditorSetString(root + "ed/k2", "two", 0);
        Strikers1945ii.JniFirebaseEditorReadString(root + "ed", 5);
        idle();
        // EditorReadString answers with only the last child, k2, not the whole node.
        assertEquals("nativeFirebaseEditorReadString({\"k2\":\"two\"}, 5)", last());
        Strikers1945ii.JniFirebaseEditorSetString(root + "num/1", "first", 0); // a list in Firebase
        Strikers1945ii.JniFirebaseEditorReadString(root + "num", 4);
        idle();
        // The list comes back as an object keyed by index, holding the one entry that was set.
        assertEquals("nativeFirebaseEditorReadString({\"1\":\"first\"}, 4)", last());
        Strikers1945ii.JniFirebaseEditorRemoveValue(root + "ed");
        // The removal runs during read's idle, before the read itself, so the read finds the node
        // empty.
        assertEquals("nativeFirebaseReadValue(, 3, 0)", read("ed"));
    }

    @Test
    public void storageUploadsOnceDownloadsAndMetadataReleases() {
        String file = root + "save.dat";
        Strikers1945ii.JniFirebaseDnloadStorage(file, 2);
        idle();
        assertEquals("nativeFirebaseDnloadStorageFailed(2, true)", last()); // signed out
        signIn("secret1", 0);

        // The first of two plain uploads to one file succeeds and the second fails, because a
        // plain upload won't replace an existing file.
        Strikers1945ii.JniFirebaseUploadStorage(file, "first", 1);
        Strikers1945ii.JniFirebaseUploadStorage(file, "second", 1);
        idle();
        assertEquals(Arrays.asList("nativeFirebaseUploadStorageSuccess(1)", "nativeFirebaseUploadStorageFailed(1, true)"), calls().subList(calls().size() - 2, calls().size()));
        // A forced upload overwrites, and the download returns the new content.
        Strikers1945ii.JniFirebaseUploadStorageForce(file, "third", 1);
        Strikers1945ii.JniFirebaseDnloadStorage(file, 2);
        idle();
        assertEquals("nativeFirebaseDnloadStorageSuccess(" + file + ", third, 2)", last());

        // Metadata set to free makes the download fail with false and lets a plain upload succeed
        // again.
        Strikers1945ii.JniFirebaseMetadataStorage(file, "free");
        Strikers1945ii.JniFirebaseDnloadStorage(file, 2);
        idle();
        assertEquals("nativeFirebaseDnloadStorageFailed(2, false)", last());
        // Uploaded straight through the storage client with empty metadata, so the file has no
        // disposition.
        FirebaseStorage.getInstance().getReference().child(root + "plain.dat").putBytes(new byte[] {1}, new StorageMetadata.Builder().build());
        Strikers1945ii.JniFirebaseDnloadStorage(root + "plain.dat", 2);
        idle();
        assertEquals("nativeFirebaseDnloadStorageFailed(2, false)", last()); // no disposition at all
        Strikers1945ii.JniFirebaseUploadStorage(file, "fourth", 1);
        idle();
        assertEquals("nativeFirebaseUploadStorageSuccess(1)", last());

        // Ten kilobytes plus one byte.
        Strikers1945ii.JniFirebaseUploadStorageForce(file, "x".repeat(10 * 1024 + 1), 1);
        Strikers1945ii.JniFirebaseDnloadStorage(file, 2);
        idle();
        assertTrue(last().startsWith("nativeFirebaseDnloadStorageFailed(2, ")); // over the 10 KB limit
    }
}
