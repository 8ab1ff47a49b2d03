/*
 * Robolectric tests that drive the members list and the editor through their views. One adds two
 * members through the editor and checks the empty view and both rows. The other checks that a
 * blank name is refused with an error and that nothing is stored. Both sign in first because the
 * editor writes under the current user's uid.
 */
package jaldalix.orange.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    /** Adds a member through the editor, as the list's FAB opens it, while the list waits stopped behind it. */
    private static void addMember(ActivityController<SaveMembersListActivity_OrangeBird> list, String name, String phone) {
        // The list is expected to open the editor with an explicit intent from its FAB, and the
        // assert pins the target class.
        list.get().findViewById(R.id.fab).performClick();
        Intent editorIntent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(EditorActivity_OrangeBird.class.getName(), editorIntent.getComponent().getClassName());
        // Pausing and stopping the list matches its lifecycle while the editor covers it.
        // Restarting and resuming afterwards then exercises how the list refreshes on return.
        list.pause().stop();
        // The editor is built from the captured intent, so it starts exactly as the list launched
        // it.
        EditorActivity_OrangeBird editor = Robolectric.buildActivity(EditorActivity_OrangeBird.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.member_name_text)).setText(name);
        ((EditText) editor.findViewById(R.id.member_phone_text)).setText(phone);
        editor.findViewById(R.id.save_member).performClick();
        // isFinishing shows the valid-name path reached finish(). A refused name returns before
        // that, so this would be false.
        assertTrue(editor.isFinishing());
        list.restart().resume();
        // Idling the main looper delivers pending database callbacks, so the adapter holds the new
        // row before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, and the
     * chained call would then throw.
     */
    private static String row(SaveMembersListActivity_OrangeBird list, int position, int id) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void membersAddedInTheEditorShowInTheList() {
        // Sign-in runs before any screen opens, since the save path reads the current user's uid.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("members@family.example", "secret");
        ActivityController<SaveMembersListActivity_OrangeBird> controller = Robolectric.buildActivity(SaveMembersListActivity_OrangeBird.class).setup();
        SaveMembersListActivity_OrangeBird list = controller.get();
        // A fresh user starts with the empty view visible. After the first add it must be GONE.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());

        addMember(controller, "Mum", "0123 456");
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());

        addMember(controller, "Dad", "0987");
        // Two adds give two items in insertion order, so Mum is at 0 and Dad is at 1, each with
        // their phone.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Mum", row(list, 0, R.id.member_name));
        assertEquals("0123 456", row(list, 0, R.id.member_phone));
        assertEquals("Dad", row(list, 1, R.id.member_name));
        assertEquals("0987", row(list, 1, R.id.member_phone));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsStored() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("nobody@family.example", "secret");
        SaveMembersListActivity_OrangeBird list = Robolectric.setupActivity(SaveMembersListActivity_OrangeBird.class);
        // Both screens are set up directly rather than through the FAB. The list stays resumed, so
        // any stray write would show up in its adapter.
        EditorActivity_OrangeBird editor = Robolectric.setupActivity(EditorActivity_OrangeBird.class);
        ((EditText) editor.findViewById(R.id.member_phone_text)).setText("0123");
        editor.findViewById(R.id.save_member).performClick();
        assertEquals("Name is required", ((EditText) editor.findViewById(R.id.member_name_text)).getError().toString());
        // A refused save neither finishes nor starts anything. After idling, the list must still
        // hold 0 items, which shows no push was made.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
