/*
 * Checks private chat among three users and the profile window. A chat starts when each of two
 * users types "chat" with the other's name; both then switch to the chat message tab, and typing
 * "x" ends the chat for both. The profile test sets values through ProfFrame's fields, submits
 * them with Ok, and reopens the window from the menu to see what was stored.
 */
package unnamed;

import java.awt.Event;
import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 10 and 11: private chat and the Tele Profile. */
public class ChatProfileTest extends Tele {
    @Test
    public void aPrivateChatGoesOnlyToThePartnerUntilItEnds() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        TeleFrame carol = open("carol");
        say(alice, "chat bob");
        waitFor("bob is asked", () -> saw(bob, "<< alice is requesting to chat. >>"));
        say(bob, "chat alice");
        waitFor("alice chats", () -> alice.isChatting && alice.msgWinTab.getSelectedTab() == TeleFrame.CHATMSGWIN);
        waitFor("bob chats", () -> bob.isChatting && bob.msgWinTab.getSelectedTab() == TeleFrame.CHATMSGWIN);
        say(alice, "just us");
        waitFor("bob reads it", () -> saw(bob, "just us"));
        // Chat lines in bob's message store keep the sender in From and the plain text in telemsg.
        for (Object m : bob.msgvec)
            if (((MessageStor) m).chat && ((MessageStor) m).telemsg.contains("just us"))
                assertEquals("alice> just us", ((MessageStor) m).From + "> " + ((MessageStor) m).telemsg);
        assertTrue(saw(alice, "just us"));
        // "x" alone hangs up, and post has already handled it, so the check can follow at once.
        say(alice, "x");
        assertFalse(alice.isChatting);
        assertTrue(saw(alice, "Chat terminated."));
        waitFor("bob is told", () -> saw(bob, "<< alice hung up.  Chat terminated. >>") && !bob.isChatting);
        // carol is in the channel but not in the chat, and never gets its lines.
        assertFalse(saw(carol, "just us"));
    }

    @Test
    public void theProfileIsShownStoredAndARefusedChangeKeepsTheWindow() throws Exception {
        TeleFrame alice = open("alice");
        press(alice.tlb, TeleFrame.PROFILE, 20);
        ProfFrame p = alice.proframe;
        // A new profile starts with an interval of 5 and Main as its default channel.
        assertEquals("5", p.chatreq.getText());
        assertEquals("Main", p.chc_defchan.getSelectedItem());
        p.chatreq.setText("12");
        post(p.okbutton, new Event(p.okbutton, Event.ACTION_EVENT, "Ok"));
        // A value outside 1 to 9 is refused with a message, and the window stays open with its
        // flag still set.
        assertTrue(p.isShowing() && alice.profshowing);
        assertTrue(saw(alice, "<< The chat request interval must be from 1 to 9. >>"));
        p.chatreq.setText("3");
        p.privchantopic.setText("Alice at home");
        p.reqentmsg.setText("waltzes in.");
        post(p.okbutton, new Event(p.okbutton, Event.ACTION_EVENT, "Ok"));
        assertFalse(p.isShowing() || alice.profshowing);
        menu(alice, "Tele Profile");
        p = alice.proframe;
        assertEquals("3", p.chatreq.getText());
        assertEquals("Alice at home", p.privchantopic.getText());
        // The entrance message label puts a prefix before the stored text.
        assertEquals("Entrance Message: waltzes in.", p.tp_ent.text);
        p.reqentmsg.setText("");                                // emptied, Clear not ticked: kept
        post(p.okbutton, new Event(p.okbutton, Event.ACTION_EVENT, "Ok"));
        menu(alice, "Tele Profile");
        assertEquals("Entrance Message: waltzes in.", alice.proframe.tp_ent.text);
        TeleFrame bob = open("bob");
        say(bob, "/J Lounge");
        say(alice, "/J Lounge");
        // The stored entrance message follows the user's name when alice joins bob's channel.
        waitFor("bob sees alice come in", () -> saw(bob, "alice waltzes in."));
    }
}
