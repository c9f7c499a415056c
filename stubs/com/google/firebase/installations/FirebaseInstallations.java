/*
 * Stand-in for Firebase Installations (Google's service, which can't run here): getId() answers
 * with a completed Task holding an ID made at random once per process.
 */
package com.google.firebase.installations;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private static final String ID = UUID.randomUUID().toString();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        Log.i("FirebaseInstallations", "installation ID asked for");
        return Tasks.forResult(ID);
    }
}
