/*
 * Describes the navigation action from search to search detail, which carries one nullable string
 * under the bundle key "suggest". Instances come only from the companion factory, because the
 * action class is private and the outer class cannot be constructed. Two actions are equal exactly
 * when their suggest values are equal.
 */
package com.galrorel.app.videodownloader.ui.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galrorel.tube.app.videodownloader.R

public class SearchFragmentDirections private constructor() {
  private class ActionSearchToSearchDetail(
    public val suggest: String?
  ) : NavDirections {
    public override val actionId: Int
      get() = R.id.action_search_to_search_detail

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("suggest", this.suggest)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionSearchToSearchDetail) return false
      if (suggest != other.suggest) return false
      return true
    }

    public override fun hashCode(): Int {
      // A null suggest hashes to 0, which is consistent with equals treating two null values as
      // equal.
      var result = suggest?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String = "ActionSearchToSearchDetail(suggest=$suggest)"
  }

  public companion object {
    public fun actionSearchToSearchDetail(suggest: String?): NavDirections =
        ActionSearchToSearchDetail(suggest)
  }
}
