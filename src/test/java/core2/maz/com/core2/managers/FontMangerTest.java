/*
 * Checks that ItemViews.styleHeader applies the header font, colour and caps setting stored in
 * PersistentManager, using the stub feed with an added fontsMap. A font file is written for Serif
 * only, in the Archive folder. The first styling call therefore finds no usable font: it leaves
 * the layout's typeface alone, keeps the text black and keeps caps off. After Serif and a colour
 * are stored, the second call swaps the typeface, applies the colour and turns caps on. Order
 * matters: the feed and the font file must exist before styleHeader first runs.
 */
package core2.maz.com.core2.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import core2.maz.com.core2.adapter.ItemViews;
import core2.maz.com.core2.model.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Header rows take the feed's font files (fontsMap, Archive/) and the stored text style. */
@RunWith(RobolectricTestRunner.class)
public class FontMangerTest {

    @Test
    public void aHeaderUsesTheStoredFontFromTheFeedsMapAndItsStyle() throws Exception {
        // A feed that names its fonts (the data set's names none): name -> file under Archive/.
        ObjectNode json = (ObjectNode) new ObjectMapper().readTree(Files.readAllBytes(Paths.get("stubs/data/core2app/feed.json")));
        // Of the two mapped names, only Serif gets a file below.
        json.putObject("fontsMap").put("Roboto-Bold", "Roboto-Bold.ttf").put("Serif", "Serif.ttf");
        CachingManager.setAppFeed(ParseManager.prepareWebServiceResponseObject(Feed.class, json.toString()));
        // Written after setAppFeed and before the first styleHeader call, because the results of
        // both calls depend on which mapped names have a file.
        Files.write(new File(FileManager.getFolderOnExternalDirectory("Archive"), "Serif.ttf").toPath(), new byte[]{0, 1, 0, 0});
        TextView header = new TextView(RuntimeEnvironment.getApplication());
        // Kept so that assertSame can prove by identity that the first call left the typeface
        // untouched.
        Typeface layoutFont = header.getTypeface();

        // The app's default header font has no file here; a stored caps flag alone doesn't count.
        PersistentManager.setIsHeaderCaps(true);
        ItemViews.styleHeader(header);
        assertSame(layoutFont, header.getTypeface());
        assertEquals(Color.BLACK, header.getCurrentTextColor());
        // The stored caps flag has no effect here because no font was applied.
        assertFalse(header.isAllCaps());

        PersistentManager.setHeaderFont("Serif");
        PersistentManager.setHeaderColor("#1A237E");
        ItemViews.styleHeader(header);
        assertNotSame(layoutFont, header.getTypeface());
        assertEquals(Color.parseColor("#1A237E"), header.getCurrentTextColor());
        assertTrue(header.isAllCaps());
    }
}
