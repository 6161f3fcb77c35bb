/*
 * Tests the Channels and Actions trees by clicking nodes at computed positions. A double click on
 * a channel joins it, moves the user under it in the tree and updates the status bar. A double
 * click on an action either sends it at once or opens an ActionFrame that asks for a target user
 * or for shouted text. fitsItsPrompts checks that the frame's prompts are fully laid out.
 */
package unnamed;

import com.welmerel.text.TextPanel;
import java.awt.Button;
import java.awt.Event;
import java.awt.TextField;
import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 8 and 9: the Channels and Actions trees. */
public class ChannelsActionsTest extends Tele {
    @Test
    public void theChannelsTreeKeepsCurrentAndADoubleClickJoins() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        tab(alice.tCtlTab, TeleFrame.CHANTREE, 3);
        assertTrue(alice.chantree.isShowing());
        say(bob, "/J Lounge");
        // the tree is rebuilt when the channels change, and stays once that is recorded
        waitFor("alice sees the Lounge", () -> alice.tup.chanComp.contains("Lounge\nbob\t"));
        assertNotNull(child(alice.chantree, "Lounge", "bob"));
        // A double click on the channel node joins that channel.
        click(alice.chantree, alice.chantree.getChild(null, "Lounge"), 2);
        waitFor("alice in the Lounge", () -> child(alice.chantree, "Lounge", "alice") != null);
        waitFor("status bar", () -> "[ Current Channel: Lounge ]  ".equals(field(alice.statbar, "StatusString")));
        // The newly joined channel shows no topic.
        assertEquals("<none>", field(alice.statbar, "ChannelTopic"));
        say(alice, "anyone here");
        waitFor("bob hears alice in the Lounge", () -> saw(bob, "From alice: anyone here"));
    }

    /** Each prompt is shown at least as wide as its text, one under the other. */
    static void fitsItsPrompts(ActionFrame af, String first, String second) throws Exception {
        // Sizes are only meaningful once the frame shows and its layout is valid.
        waitFor("the action frame laid out", () -> af.isShowing() && af.isValid());
        TextPanel a = (TextPanel) field(af, first), b = (TextPanel) field(af, second);
        for (TextPanel p : new TextPanel[] {a, b})
            assertTrue(p.text, p.size().width >= p.getFontMetrics(p.getFont()).stringWidth(p.text));
        // The second prompt starts at or below the first one's bottom edge.
        assertTrue(b.location().y >= a.location().y + a.size().height);
    }

    @Test
    public void actionWordsAreSentOrAskForTheirTextFirst() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        tab(alice.tCtlTab, TeleFrame.ACTIONTREE, 3);
        assertTrue(alice.actiontree.isShowing());
        assertNotNull(child(alice.actiontree, "Moods", "sigh"));
        click(alice.actiontree, child(alice.actiontree, "Greetings", "wave"), 2);
        waitFor("bob sees the wave", () -> saw(bob, "alice waves to everyone."));
        // wave needs no extra text, so no frame opens.
        assertNull(alice.actionframe);
        click(alice.actiontree, child(alice.actiontree, "Greetings", "hug"), 2);
        fitsItsPrompts(alice.actionframe, "tp_comp", "tp_blank");
        // hug asks for a user name, so only the target field exists.
        TextField who = (TextField) field(alice.actionframe, "tf_complex");
        assertNull(field(alice.actionframe, "tf_yell"));
        who.setText("bob");
        Button ok = (Button) field(alice.actionframe, "okbutton");
        post(ok, new Event(ok, Event.ACTION_EVENT, "Ok"));
        waitFor("bob is hugged", () -> saw(bob, "alice hugs bob"));
        // Ok sends the action and closes the frame.
        assertFalse(alice.actionshowing);
        click(alice.actiontree, child(alice.actiontree, "Greetings", "shout"), 2);
        fitsItsPrompts(alice.actionframe, "tp_yell", "tp_blank");
        assertNotNull(field(alice.actionframe, "tf_yell"));
        // shout asks for the text to yell instead, so the two fields swap.
        assertNull(field(alice.actionframe, "tf_complex"));
    }
}
