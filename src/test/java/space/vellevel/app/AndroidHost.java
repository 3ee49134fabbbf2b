package space.vellevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** The host's part in tests: Android starts the app and answers its permission prompts. */
final class AndroidHost {
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private AndroidHost() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RustWebView webView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (RustWebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The person answers the newest prompt, allowing only the permissions given; it closes. */
    static void answerPermissionPrompt(Activity activity, String... allowed) {
        ShadowActivity shadow = shadowOf(activity);
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        String[] names = prompt.getStringArrayExtra(NAMES);
        List<String> allowedList = Arrays.asList(allowed);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) results[i] = allowedList.contains(names[i]) ? 0 : -1;
        if (allowed.length > 0) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(allowed);
        shadow.receiveResult(prompt, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }
}
