/*
 * Shows a list of cody posts as cards in a RecyclerView, taking the starting data from the
 * CodyRepository cache and later data through replaceData. Each bind fills one card from the item
 * at that position: one image or an image pager, profile, follow and like states, counts and
 * hashtags. Every tap is passed to the ICodyItemListener by position. The fixed viewType chosen at
 * construction hides or swaps controls. setContext must be called before the first bind, because
 * binding reads both mContext and the shared preferences it opens.
 */
package com.dortelor.CodyList;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Preconditions;
import com.dortelor.Api.DortelorApi;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Data.CodyListData.Cody;
import com.dortelor.Data.CodyListData.CodyRepository;
import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CodyListAdapter extends RecyclerView.Adapter<CodyListAdapter.ViewHolder> implements ICodyAdapterContract.View, ICodyAdapterContract.Model {

    /**
     * Replaced only by non-null lists; reads go through getItemCount and onBindViewHolder.
     */
    private List<Cody.CodyList> codyList;
    private Context mContext;
    private SharedPreferences prefs;

    /**
     * Set once in the constructor and read on every bind; the values 1 and 6 change which controls
     * a card shows.
     */
    private int viewType = -1;

    //follow 버튼 등 클릭 이벤트 리스너
    private ICodyItemListener mCodiListener;

    //코디 인덱스를 전달하는 콜백
    private ICodyListContract.LoadIdxCallBack callback;

    //현재 바인딩 중인 코디
    protected Cody.CodyList codyItem;

    /**
     * Starts from the repository's cached list; if that cache is null, setList keeps codyList as
     * it was.
     */
    public CodyListAdapter(ICodyItemListener codiListener, int viewType) {
        setList(CodyRepository.getInstance().getmCachedCodyList());
        mCodiListener = codiListener;
        this.viewType = viewType;
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Only swaps the list; the RecyclerView is not refreshed until notifyAdapter is called.
     */
    @Override
    public void replaceData(List<Cody.CodyList> list) {
        setList(list);
    }

    @Override
    public void notifyAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Opens the preferences that onBindViewHolder reads the current user_id from, so it must run
     * before any card is bound.
     */
    public void setContext(Context context) {
        this.mContext = context;
        prefs = mContext.getSharedPreferences("DortelorPreferences", Context.MODE_PRIVATE);
    }

    public void setCallbackChannel(ICodyListContract.LoadIdxCallBack callback) {
        this.callback = callback;
    }

    /**
     * A null argument is ignored and the current list stays in place, so checkNotNull never sees
     * null here.
     */
    private void setList(List<Cody.CodyList> list) {
        if (list != null) {
            codyList = Preconditions.checkNotNull(list);
        }
    }

    /**
     * Every card uses the same layout, whatever viewType the RecyclerView passes in.
     */
    @Override
    public CodyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.codylist_cardlayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An empty list binds nothing and leaves the recycled holder as it was.
        if (codyList.size() > 0) {
            codyItem = codyList.get(position);

            //뷰 타입에 따른 레이아웃 처리
            setViewTypeLayout(holder, codyItem);

            //코디 사진
            //다중 사진의 경우
            if (codyItem.getCodi_file().size() > 1) {
                holder.rel_img_codi.setVisibility(View.GONE);
                holder.img_viewpager.setVisibility(View.VISIBLE);

                CodyImageAdapter mImageAdapter = new CodyImageAdapter(mContext, mCodiListener, codyItem, position);
                holder.img_viewpager.setAdapter(mImageAdapter);
            } else {
                //단일 사진
                String codyImg_Url = DortelorApplication.PATH_S3 + "codi/" + codyItem.getCodi_file().get(0);
                holder.rel_img_codi.setVisibility(View.VISIBLE);
                holder.img_viewpager.setVisibility(View.GONE);
                // The image is loaded at 550 by 550 and center-cropped. DiskCacheStrategy.SOURCE
                // caches the downloaded original, so a later resize can reuse it.
                Glide.with(mContext)
                        .load(codyImg_Url)
                        .override(550, 550)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.img_codi);
                holder.img_codi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCodiListener.clickCody(position);
                    }
                });
                // The view count is set only in the single-image branch.
                holder.txt_codi_hit.setText(String.valueOf(codyItem.getCodi_hit()));
            }

            //프로필 사진
            if (codyItem.getUser_profile() != null) {
                String profileUrl = DortelorApplication.PATH_S3 + "profile/" + codyItem.getUser_profile();
                Glide.with(mContext).load(profileUrl).into(holder.img_profile);
            } else {
                holder.img_profile.setImageResource(R.drawable.ic_profilepic_outline_96px);
            }

            //닉네임
            holder.txt_name.setText(codyItem.getUser_nik());
            //시간
            holder.txt_date.setText(codyItem.getPass_time());

            //팔로우하기 or 팔로잉
            if (codyItem.getIs_follow().equals("Y")) {
                holder.img_follow.setImageResource(R.drawable.ic_following);
            } else {
                holder.img_follow.setImageResource(R.drawable.ic_follow);
            }

            //내용
            holder.txt_content.setText(codyItem.getCodi_content());

            //좋아요 여부 및 수
            if (codyItem.getIs_like().equals("Y")) {
                holder.img_like.setImageResource(R.drawable.ic_fire_stop);
            } else {
                holder.img_like.setImageResource(R.drawable.ic_fire_disable);
            }
            holder.txt_like_cnt.setText(String.valueOf(codyItem.getCodi_like()));

            //댓글 수
            holder.txt_comment_cnt.setText(String.valueOf(codyItem.getCnt_comment()));

            //내 코디일 때 오버플로우 버튼
            if (codyItem.getUser_id().equals(prefs.getString("user_id", "")) && viewType != 6) {
                holder.img_follow.setVisibility(View.INVISIBLE);
                holder.img_overflow.setVisibility(View.VISIBLE);
                holder.img_overflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCodiListener.clickOverflow(position, v);
                    }
                });
            } else {
                // Makes the follow button visible again on holders recycled from the user's own
                // posts, except for the two types that hide it.
                if (viewType != 1 && viewType != 6) {
                    holder.img_follow.setVisibility(View.VISIBLE);
                }
                holder.img_overflow.setVisibility(View.GONE);
            }

            //해시태그
            DortelorApi.hashTag(mContext, codyItem.getCodi_content(), holder.txt_content);

            //클릭이벤트
            holder.img_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickProfile(position);
                }
            });

            holder.txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickProfile(position);
                }
            });

            holder.img_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickFollow(position);
                }
            });

            holder.img_viewpager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickCody(position);
                }
            });

            holder.txt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickLikeCount(position);
                }
            });

            // The comment text passes 1 and the comment icon passes 2, so the listener can tell
            // which of the two was tapped.
            holder.txt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickCommentCody(position, 1);
                }
            });

            holder.img_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickLikeCody(position);
                }
            });

            holder.img_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.clickCommentCody(position, 2);
                }
            });

            holder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCodiListener.shareCody(position);
                }
            });
        }
    }


    /**
     * Reads the list directly. The constructor and setList never put a null list in, but they also
     * never replace an existing list with null.
     */
    @Override
    public int getItemCount() {
        return codyList.size();
    }

    /**
     * 코디 뷰 타입에 따른 버튼 처리
     */
    private void setViewTypeLayout(CodyListAdapter.ViewHolder holder, final Cody.CodyList codyItem) {
        if (viewType == 1 || viewType == 6) {
            holder.img_follow.setVisibility(View.GONE);
        }
        if (viewType == 6) {
            holder.rel_txt_bottom.setVisibility(View.VISIBLE);
            holder.img_like.setVisibility(View.GONE);
            holder.img_comment.setVisibility(View.GONE);
            holder.img_share.setVisibility(View.GONE);
            holder.img_overflow.setVisibility(View.GONE);
            holder.rel_cody_bottom.setBackgroundResource(R.drawable.layout_border_rect_op1dp);
            // Uses the codyItem parameter, not the field of the same name, so a later bind that
            // overwrites the field does not change which index this card reports. A missing
            // callback makes the tap do nothing.
            holder.rel_cody_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCodyIdxLoaded(codyItem.getCodi_idx());
                    }
                }
            });
        }
    }

    /**
     * Looks up every view once when a card is created, so binds only set content, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //프로필사진(동그란)
        private final CircleImageView img_profile;
        //  닉네임
        private final TextView txt_name;
        //  시간
        private final TextView txt_date;
        //  팔로우 버튼
        private final ImageView img_follow;
        //  코디사진(정사각형)
        private final RelativeLayout rel_img_codi;
        private final ImageView img_codi;
        //  조회수
        private final TextView txt_codi_hit;
        //  텍스트(설명)
        private final TextView txt_content;
        //  좋아요 버튼, 댓글 버튼, 댓글 수, 좋아요 수, 공유 버튼, 더보기 버튼
        private final TextView txt_like;
        private final TextView txt_like_cnt;
        private final TextView txt_comment;
        private final TextView txt_comment_cnt;
        private final ImageView img_like;
        private final ImageView img_comment;
        private final ImageView img_share;
        private final ImageView img_overflow;
        private final ViewPager img_viewpager;

        private final RelativeLayout rel_txt_bottom;
        private final RelativeLayout rel_cody_bottom;

        public ViewHolder(View v) {
            super(v);
            img_profile = (CircleImageView) v.findViewById(R.id.ky_img_profile);
            txt_name = (TextView) v.findViewById(R.id.ky_txt_name);
            txt_date = (TextView) v.findViewById(R.id.ky_txt_time);
            img_follow = (ImageView) v.findViewById(R.id.ky_img_follow);
            rel_img_codi = (RelativeLayout) v.findViewById(R.id.ky_img_cody);
            img_codi = (ImageView) v.findViewById(R.id.img_codi);
            txt_content = (TextView) v.findViewById(R.id.ky_txt_content);
            txt_codi_hit = (TextView) v.findViewById(R.id.txt_viewcount);
            txt_like = (TextView) v.findViewById(R.id.ky_txt_like);
            txt_like_cnt = (TextView) v.findViewById(R.id.ky_txt_like_cnt);
            txt_comment = (TextView) v.findViewById(R.id.ky_txt_comment);
            txt_comment_cnt = (TextView) v.findViewById(R.id.ky_txt_comment_cnt);
            img_like = (ImageView) v.findViewById(R.id.ky_img_like);
            img_comment = (ImageView) v.findViewById(R.id.ky_img_reply);
            img_share = (ImageView) v.findViewById(R.id.ky_img_share);
            img_overflow = (ImageView) v.findViewById(R.id.ky_img_overflow);
            img_viewpager = (ViewPager) v.findViewById(R.id.pager);
            // Turning off clip-to-padding with a 12-pixel page margin lets pages draw inside the
            // pager's padding, with a gap between them.
            img_viewpager.setClipToPadding(false);
            img_viewpager.setPageMargin(12);
            rel_txt_bottom = (RelativeLayout) v.findViewById(R.id.rel_txt_bottom);
            rel_cody_bottom = (RelativeLayout) v.findViewById(R.id.rel_cody_bottom);
        }
    }
}
