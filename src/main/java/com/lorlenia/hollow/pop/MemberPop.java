/*
 * Drives a three-column grid of the current group's members that slides down from above when shown
 * and back up when hidden. The constructor binds the RecyclerView from inside the anchor view and
 * fills the adapter from GroupManager's group, and refresh re-reads the same list later. The shown
 * flag guards hide, and the end listener of the hide animation collapses the anchor and notifies
 * the close callback. Tapping a member opens their profile and long-pressing inserts a mention
 * into a MusicRoom host; both then hide the panel.
 */
package com.lorlenia.hollow.pop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;
import android.animation.AnimatorListenerAdapter;
import com.lorlenia.hollow.callback.SimpleCallback;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberPop {

	private Context context;

	private long groupId;

	@Bind(R.id.c8)
	RecyclerView mRecyclerView;

	private View anchorView;

	private boolean shown;

	private MemberAdapter memberAdapter;

	private SimpleCallback closeListener;

	public MemberPop(Context context, View anchorView, long groupId) {
		this.context = context;
		this.groupId = groupId;
		this.anchorView = anchorView;
		// Clicks on the anchor itself, outside any member item, dismiss the panel.
		this.anchorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// Binding must come before initRecyclerView, which uses mRecyclerView, and the anchor must
		// contain the c8 RecyclerView.
		ButterKnife.bind(this, anchorView);
		initRecyclerView();
	}

	private void initRecyclerView() {
		memberAdapter = new MemberAdapter(context);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.setAdapter(memberAdapter);
		// When there is no group, the adapter keeps its empty list.
		if (getMembers() != null) {
			memberAdapter.setMembers(getMembers());
		}
	}

	private List<User> getMembers() {
		// Returns null when GroupManager has no group; otherwise returns that group's members
		// list.
		return GroupManager.getInstance().getGroup() == null ? null : GroupManager.getInstance().getGroup().members;
	}

	public void show() {
		shown = true;
		// The grid starts 300dp above its resting place and slides to 0 over 300ms, and it is made
		// visible only when the slide begins.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", -AppUtils.dpToPx(300), 0);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animator) {
				anchorView.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
	}

	public void setCloseListener(SimpleCallback closeListener) {
		this.closeListener = closeListener;
	}

	public void hide() {
		// This guard stops a second hide from replaying the animation and calling closeListener
		// again.
		if (shown) {
			shown = false;
			ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0, -AppUtils.dpToPx(300));
			animator.setInterpolator(new AccelerateInterpolator());
			animator.setDuration(300);
			animator.start();

			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animator) {
					// The anchor is collapsed only after the slide has finished, and only then
					// does the close callback run.
					anchorView.setVisibility(View.GONE);
					if (closeListener != null) {
						closeListener.onDone();
					}
				}
			});
		}
	}

	public boolean isShown() {
		return shown;
	}

	/**
	 * setMembers ignores null or empty lists, so in those cases the grid keeps its previous
	 * contents.
	 */
	public void refresh() {
		if (memberAdapter != null) {
			memberAdapter.setMembers(getMembers());
		}
	}

	class MemberAdapter extends RecyclerView.Adapter {

		private LayoutInflater inflater;

		private List<User> members;

		// True when the item sits in the last row of the three-column grid
		private boolean isLastInRow(int position) {
			// With 7 members, ceil(7 / 3.0) = 3 rows; position 6 maps to row 2, which equals 3 -
			// 1, so only that item counts as last.
			int rowCount = (int) Math.ceil(getItemCount() / 3.0f);
			int rawPos = getRawPosition(position);
			Logger.warn("rowCount = " + rowCount + ", rawPos = " + rawPos);
			return rawPos == rowCount - 1;
		}

		private int getRawPosition(int originalPosition) {
			// Integer division gives the zero-based row, so positions 3 to 5 map to row 1.
			return originalPosition / 3;
		}

		public MemberAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			members = new ArrayList<>();
		}

		public MemHolder createHolder(ViewGroup parent, int viewType) {
			View layout = inflater.inflate(R.layout.d3, parent, false);
			return new MemHolder(layout);
		}

		public void bindHolder(MemHolder holder, int position) {
			User user = members.get(position);
			holder.bind(user, position);
		}

		public void setMembers(List<User> members) {
			// Null or empty input returns before the list is cleared, which keeps the current
			// members on screen.
			if (members == null) {
				return;
			}

			if (members.size() == 0) {
				return;
			}

			this.members.clear();
			this.members.addAll(members);

			ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
			// With more than six members (more than two full rows of three), the grid is fixed at
			// 340dp and scrolls; otherwise it wraps its rows.
			if (this.members.size() > 6) {
				layoutParams.height = AppUtils.dpToPx(340);
			} else {
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			mRecyclerView.setLayoutParams(layoutParams);

			this.notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return members.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			this.bindHolder((MemHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		class MemHolder extends RecyclerView.ViewHolder {
			@Bind(R.id.dq)
			CircleImageView circleImageView;
			@Bind(R.id.es)
			ImageView gender;
			@Bind(R.id.fw)
			TextView name;
			private User user;
			private View rootView;

			public MemHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
				this.rootView = itemView;

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// user stays null until bind runs, so taps on a holder that was never
						// bound do nothing.
						if (user != null) {
							AppUtils.openUserCenter(context, user);
							hide();
						}
					}
				});

				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (user != null) {
							// Only a MusicRoom host can take a mention; with any other host, the
							// long press just closes the panel.
							if (context instanceof MusicRoom) {
								((MusicRoom) context).insertMention(user.nickName);
							}
							hide();
						}
						// Returning true consumes the long press, so no click follows it.
						return true;
					}
				});
			}

			public void bind(User user, int position) {
				if (user != null) {
					if (isLastInRow(position)) {
						// The final row gets 30dp of bottom padding, and other rows reset it to
						// zero because holders are recycled between positions.
						rootView.setPadding(0, 0, 0, AppUtils.dpToPx(30));
					} else {
						rootView.setPadding(0, 0, 0, 0);
					}

					this.user = user;
					PicassoUtil.loadDefaultImage(context, circleImageView, user.picUrl, AppUtils.dpToPx(70));
					// A gender value of 1 selects drawable f1, and any other value selects e8.
					if (user.gender == 1) {
						gender.setImageResource(R.drawable.f1);
					} else {
						gender.setImageResource(R.drawable.e8);
					}
					name.setText(user.nickName);
				}
			}
		}
	}
}
