/*
 * Fills one of five fixed member slots on the invite page, chosen by slot index 0 to 4. Each slot
 * gets the member's avatar, loaded into its image view through Glide, and the member's name.
 */
package app.callback

import com.bumptech.glide.Glide
import org.json.JSONObject

class RankSlotBinder(
    private val owner: InviteVipResultListener<*>
) : Function2<Int, JSONObject?, Unit> {

    override fun invoke(slotIndex: Int, member: JSONObject?) {
        // An index outside 0 to 4 matches no branch and leaves the page unchanged.
        when (slotIndex) {
            0 -> with(owner.inviteActivity) {
                // With a null member, both the image model and the name become null. When the
                // avatar or name key is missing, optString gives an empty string instead.
                this.binding.imageOne.apply { Glide.with(this).load(member?.optString("avatar")).into(this) }
                this.binding.textThree.text = member?.optString("name")
            }
            1 -> with(owner.inviteActivity) {
                this.binding.imageTwo.apply { Glide.with(this).load(member?.optString("avatar")).into(this) }
                this.binding.textFour.text = member?.optString("name")
            }
            2 -> with(owner.inviteActivity) {
                this.binding.imageThree.apply { Glide.with(this).load(member?.optString("avatar")).into(this) }
                this.binding.textFive.text = member?.optString("name")
            }
            3 -> with(owner.inviteActivity) {
                this.binding.imageFour.apply { Glide.with(this).load(member?.optString("avatar")).into(this) }
                this.binding.textSix.text = member?.optString("name")
            }
            4 -> with(owner.inviteActivity) {
                this.binding.imageFive.apply { Glide.with(this).load(member?.optString("avatar")).into(this) }
                this.binding.textSeven.text = member?.optString("name")
            }
        }
    }
}
