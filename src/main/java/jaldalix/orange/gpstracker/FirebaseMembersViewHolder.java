/*
 * Looks up a row's name and phone TextViews once, when the holder is built, and fills them from a
 * GroupClass on each bind.
 */
package jaldalix.orange.gpstracker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** A family_list_card_view row of the members list. */
public class FirebaseMembersViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameText;
    private final TextView phoneText;

    public FirebaseMembersViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.member_name);
        phoneText = itemView.findViewById(R.id.member_phone);
    }

    /**
     * Each bind sets both texts, so a recycled row keeps nothing from the member it showed before.
     */
    public void bindMember(GroupClass member) {
        nameText.setText(member.name);
        phoneText.setText(member.phone);
    }
}
