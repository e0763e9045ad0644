/*
 * Checks that a file in the app's files directory can be shared through the app's FileProvider and
 * read back by its content URI.
 */
package com.dalrolor.ppby.dangbei;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GameFileProviderTest {

    @Test
    public void anAppFileIsServedUnderAContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "share.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("shared bytes".getBytes("UTF-8"));
        out.close();

        // The authority must match the provider declared in the manifest, and the file must lie
        // under a path the provider is configured to share; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.dalrolor.ppby.dangbei.fileprovider", file);
        assertEquals("content", uri.getScheme());
        InputStream in = context.getContentResolver().openInputStream(uri);
        assertEquals("shared bytes", new String(in.readAllBytes(), "UTF-8"));
        in.close();
    }
}
