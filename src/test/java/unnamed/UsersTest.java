/*
 * Tests the user tree and what acts on a selected user. Which top-level lists the tree has depends
 * on the user's rights. Selecting a user with Tele.select enables the toolbar buttons and menu
 * items from WHISPER to SQUELCH. Those buttons, the matching menu items and typed slash commands
 * add the user to or remove them from the Invited, Forgotten, Ignored, Pals and Squelched lists.
 * The whisper window, the user info window and the jump to the Channels tree are checked as well.
 */
package unnamed;

import java.awt.Event;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;

import static org.junit.Assert.*;

/** Jobs 3, 6, 7 and 12: whisper, the user tree, its lists, user info. */
public class UsersTest extends Tele {
    @Test
    public void theUserTreeShowsTheListsTheRightsAllow() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame carol = open("carol");
        // Waiting for carol in alice's channel list also makes sure alice's tree has been built.
        waitFor("alice sees carol", () -> listed(alice, "Channel Users").contains("carol"));
        for (String top : new String[] {"All Users", "Channel Users", "Invited Users", "Forgotten Users",
                "Ignored Actions", "Squelched Users", "Pals"})
            assertNotNull(top, alice.usertree.getChild(null, top));
        // carol lacks the rights behind these two lists, so their nodes are not made.
        assertNull(carol.usertree.getChild(null, "Invited Users"));
        assertNull(carol.usertree.getChild(null, "Pals"));
        say(alice, "/I carol");
        say(alice, "/F carol");                     // forgetting drops the invitation on the server
        // The list still shows the invitation until it is reloaded, even though the server has
        // dropped it.
        assertEquals(Arrays.asList("carol"), listed(alice, "Invited Users"));
        click(alice.usertree, alice.usertree.getChild(null, "Invited Users"), 0);
        // After a click on its box the node is open and the list matches the server, which no
        // longer holds the invitation.
        assertEquals(Collections.emptyList(), listed(alice, "Invited Users"));
        assertTrue(alice.usertree.isNodeOpen(alice.usertree.getChild(null, "Invited Users")));
    }

    @Test
    public void doubleClickingAUserShowsThemInTheChannelsTree() throws Exception {
        TeleFrame alice = open("alice");
        open("bob");
        select(alice, "bob");
        // Waits until the channels data holds two entries before the double click.
        waitFor("channels tree knows bob", () -> alice.othChanVec.size() == 2);
        click(alice.usertree, child(alice.usertree, "All Users", "bob"), 2);
        // The double click switches to the Channels tree and tags bob there.
        assertEquals(TeleFrame.CHANTREE, alice.TreeToggle);
        assertEquals("bob", alice.chantree.getNodeData(alice.chantree.firstTaggedNode()));
        assertTrue(alice.chantree.isShowing());
        assertFalse(alice.usertree.isShowing());
    }

    @Test
    public void toolbarMenuAndTypedCommandsToggleTheLists() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        // With no user selected, each button from WHISPER to SQUELCH is disabled.
        for (int b = TeleFrame.WHISPER; b <= TeleFrame.SQUELCH; b++)
            assertTrue(alice.tlb.isDisabled(b));
        select(alice, "bob");
        for (int b = TeleFrame.WHISPER; b <= TeleFrame.SQUELCH; b++)
            assertFalse(alice.tlb.isDisabled(b) || alice.tlb.isHidden(b));
        press(alice.tlb, TeleFrame.INVITE, 20);
        assertEquals(Arrays.asList("bob"), listed(alice, "Invited Users"));
        // The menu item toggles the same list as the button, so a second invite removes bob.
        menu(alice, "Invite/Uninvite");
        assertEquals(Collections.emptyList(), listed(alice, "Invited Users"));
        press(alice.tlb, TeleFrame.FORGET, 20);
        assertEquals(Arrays.asList("bob"), listed(alice, "Forgotten Users"));
        menu(alice, "Ignore");
        assertEquals(Arrays.asList("bob"), listed(alice, "Ignored Actions"));
        press(alice.tlb, TeleFrame.FRIEND, 20);
        assertEquals(Arrays.asList("bob"), listed(alice, "Pals"));
        press(alice.tlb, TeleFrame.SQUELCH, 20);
        assertEquals(Arrays.asList("bob"), listed(alice, "Squelched Users"));
        say(bob, "can anyone hear me");
        // The server enforces the squelch: bob's next line is refused with a message to him.
        waitFor("bob is refused", () -> saw(bob, "<< You have been squelched. >>"));
        // The typed "notice" command undoes the ignore.
        say(alice, "notice bob");
        assertEquals(Collections.emptyList(), listed(alice, "Ignored Actions"));
        select(alice, "alice");
        press(alice.tlb, TeleFrame.INVITE, 20);
        // Inviting oneself is refused with a message.
        assertTrue(saw(alice, "<< You cannot invite yourself. >>"));
    }

    @Test
    public void theSelectedUserStillEnablesTheButtonsAfterTheTreeIsRebuilt() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        select(alice, "bob");
        say(bob, "/J lobby");
        // Joining a channel rebuilds alice's tree, and the recorded composition then lists bob
        // under lobby.
        waitFor("the tree rebuilt", () -> alice.tup.chanComp.contains("lobby\nbob\t"));
        // The selection survives the rebuild.
        assertEquals("bob", alice.usertree.getNodeData(alice.usertree.firstTaggedNode()));
        tab(alice.tCtlTab, TeleFrame.ACTIONTREE, 3);
        // Switching tabs away and back must not disable the buttons or menu items for the kept
        // selection.
        tab(alice.tCtlTab, TeleFrame.USERTREE, 3);
        for (int b = TeleFrame.WHISPER; b <= TeleFrame.SQUELCH; b++)
            assertFalse(alice.tlb.isDisabled(b) || !alice.MenuItemArr[b].isEnabled());
    }

    @Test
    public void withoutTheRightsTheListButtonsAreHidden() throws Exception {
        TeleFrame carol = open("carol");
        select(carol, "carol");
        // Without the rights, whisper and user info stay visible while the list buttons are hidden
        // and their menu items disabled.
        assertFalse(carol.tlb.isHidden(TeleFrame.WHISPER) || carol.tlb.isHidden(TeleFrame.USERINFO));
        for (int b = TeleFrame.INVITE; b <= TeleFrame.SQUELCH; b++)
            assertTrue(carol.tlb.isHidden(b) && !carol.MenuItemArr[b].isEnabled());
    }

    @Test
    public void aWhisperReachesOnlyTheSelectedUser() throws Exception {
        TeleFrame alice = open("alice");
        TeleFrame bob = open("bob");
        TeleFrame carol = open("carol");
        select(alice, "bob");
        press(alice.tlb, TeleFrame.WHISPER, 20);
        waitFor("the whisper window up", () -> alice.privframe.isShowing()
                && alice.privframe.size().equals(new java.awt.Dimension(350, 100)));
        TextField text = (TextField) field(alice.privframe, "privmsg");
        // The count of one whisper at bob below confirms this empty entry sent nothing.
        post(text, new Event(text, Event.ACTION_EVENT, ""));         // empty: nothing is sent
        text.setText("psst");
        post(text, new Event(text, Event.ACTION_EVENT, "psst"));
        waitFor("bob hears the whisper", () -> saw(bob, "From alice (whispered): psst"));
        waitFor("alice gets her copy", () -> saw(alice, "To bob (whispered): psst"));
        // A message that must not arrive cannot be waited for, so a fixed pause gives any stray
        // copy time to reach carol.
        Thread.sleep(1500);
        assertFalse(saw(carol, "psst"));
        assertEquals(1, count(bob, "whispered"));
        // A slash followed by a name whispers to that user, and a name that is not online gets a
        // notice instead.
        say(carol, "/dave hi");
        waitFor("whisper to no one", () -> saw(carol, "<< dave is not online. >>"));
    }

    /**
     * Counts the stored message lines whose text contains the given string.
     */
    static int count(TeleFrame tf, String text) {
        int n = 0;
        for (Object m : tf.msgvec)
            if (((MessageStor) m).telemsg.contains(text))
                n++;
        return n;
    }

    @Test
    public void userInfoShowsTheRegistryEntriesOrNone() throws Exception {
        TeleFrame alice = open("alice");
        open("carol");
        select(alice, "alice");
        press(alice.tlb, TeleFrame.USERINFO, 20);
        TextArea shown = (TextArea) field(alice.infoframe, "RegInfo");
        // Registry entries are shown one per line, each name followed by its value.
        assertEquals("Real name Alice Example\nTown Springfield\n", shown.getText());
        // The info window is closed before asking about the next user.
        post(alice.infoframe, new Event(alice.infoframe, Event.WINDOW_DESTROY, null));
        select(alice, "carol");
        menu(alice, "User Info");
        shown = (TextArea) field(alice.infoframe, "RegInfo");
        // A user with no registry entries gets this notice instead.
        assertEquals("No User Information for carol", shown.getText());
    }
}
