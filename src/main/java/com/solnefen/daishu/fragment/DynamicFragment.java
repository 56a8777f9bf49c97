/*
 * Shows a paged, pull-to-refresh feed of posts fetched from the server, and lets the user search,
 * publish, like, delete and share entries. lazyLoad requests the current page. handleData receives
 * each reply keyed by its request code, merges rows into the shared list through setAdapter and
 * advances the page counter. Row actions send their own requests carrying the row position, so
 * their replies update or remove that exact row. Results from the detail and publish screens
 * return through onActivityResult, which reloads, removes a row or copies the like state, always
 * against the same list and adapter.
 */
package com.solnefen.daishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.DynamicDetailActivity;
import com.solnefen.daishu.activity.PublishActivity;
import com.solnefen.daishu.activity.SearchDynamicActivity;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.ImgTxtBean;
import com.solnefen.daishu.bean.TrendBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.util.WxShareUtils;
import com.solnefen.daishu.widgets.SearchEditText;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

/**
 * Fragment holding the feed. page, list and adapter are shared by the loading, reply and result
 * paths, so each path must keep them in step.
 */
public class DynamicFragment extends BaseFragment {
	@BindView(R.id.et_search)
	SearchEditText etSearch;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.loading_view)
	XLoadingView loadingView;
	@BindView(R.id.rv)
	RecyclerView rv;
	//列表
	private List<TrendBean> list;
	/**
	 * A single map is reused for every page request; lazyLoad overwrites both of its keys on each
	 * call.
	 */
	private Map<String, String> map;
	//页数
	private int page = 1;
	/**
	 * Created by the first setAdapter call and reused afterwards. It wraps list itself, so edits
	 * to list appear only after a notify call.
	 */
	private BaseRecyclerAdapter<TrendBean> adapter;
	/**
	 * Configured once in initView. Each delete click sets a new message and callbacks on it before
	 * building and showing it.
	 */
	private CustomAlertDialogue.Builder alert;
	private ImmersionBar immersionBar;

	/**
	 * Each call returns a new instance with no arguments.
	 */
	public static DynamicFragment getInstance() {
		return new DynamicFragment();
	}

	@Override
	protected int setContentViewById() {
		return R.layout.fragment_dynamic;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			immersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0f).init();
		}
	}

	@Override
	protected void initView(View v) {
		immersionBar = ImmersionBar.with(this);
		immersionBar.fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true, 0f).init();
		// The list is vertical and not reversed; row change animations are turned off on the next
		// line so a like update does not flash the row.
		rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
		((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
		list = new ArrayList<>();
		map = new HashMap<>();
		alert = new CustomAlertDialogue.Builder(mContext)
				.setStyle(CustomAlertDialogue.Style.DIALOGUE)
				.setCornerRadius(20)
				.setRatio(0.85f)
				.setCancelable(false)
				.setMessageColor(R.color.color_1a)
				.setPositiveColor(R.color.colorPrimary)
				.setNegativeColor(R.color.color_1a);
		// The loading state stays until the first page reply makes handleData show content or the
		// empty view.
		loadingView.showLoading();
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is handled. Returning false leaves the event to
				// the view's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					StringUtils.closeKeyBorder(mContext, etSearch);
					if (!StringUtils.isEmpty(etSearch.getText().toString())) {
						it = new Intent(mContext, SearchDynamicActivity.class);
						it.putExtra("keywords", etSearch.getText().toString());
						startActivity(it);
					} else {
						// An empty query opens no screen; the box loses focus and a prompt is
						// shown.
						etSearch.clearFocus();
						ToastUtil.show(mContext, "请输入动态标题查询");
					}
				}
				return false;
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Resetting to page 1 makes setAdapter clear the old rows before it adds the new
				// ones.
				page = 1;
				lazyLoad();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// No reset here: handleData already advanced page after the last successful load,
				// so this fetches the next page.
				lazyLoad();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		showDialog();
	}

	@Override
	protected void lazyLoad() {
		map.put("page", page + "");
		map.put("is_self", "0");
		// Request code HTTP_REQ_1 routes the reply to the first case in handleData.
		OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/treads_list_get", map, false);
	}

	@Override
	public void handleData(int type, int pos, String jsonData ,String message) {
		super.handleData(type, pos, jsonData, message);
		switch (type) {
			case Const.HTTP_REQ_1:
				// Both indicators are finished because this reply may answer either a refresh or a
				// load-more.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				try {
					JSONObject obj = new JSONObject(jsonData);
					// Example: the first reply on page 1 with 10 rows clears the list, adds the 10
					// rows and sets page to 2. An empty or missing array leaves page unchanged.
					if (obj.optJSONArray("list") != null && obj.optJSONArray("list").length() > 0) {
						setAdapter(FastJsonTools.getPersons(obj.optString("list"), TrendBean.class));
						page++;
						loadingView.showContent();
					} else {
						if (page == 1) {
							loadingView.showEmpty();
						}
						// On page 1 this clears the old rows. On a later page it inserts zero
						// rows, so the list stays as it was.
						setAdapter(new ArrayList<TrendBean>());
					}
				} catch (JSONException e) {
					// When parsing fails, the view shows empty on the first page and keeps the
					// rows already shown on later pages.
					if (page == 1) {
						loadingView.showEmpty();
					} else {
						loadingView.showContent();
					}
					e.printStackTrace();
				}
				break;
			case Const.HTTP_REQ_2://删除动态
				ToastUtil.show(mContext, message);
				list.remove(pos);
				adapter.notifyDataSetChanged();
				break;
			case Const.HTTP_REQ_3://点赞
				// The flag is flipped from its previous local value. The count comes from the
				// reply, and optInt yields 0 if praise_num is absent.
				if (list.get(pos).getIs_praise() == 1) {
					ToastUtil.show(mContext, "取消点赞");
					list.get(pos).setIs_praise(0);
				} else {
					ToastUtil.show(mContext, "点赞成功");
					list.get(pos).setIs_praise(1);
				}
				try {
					JSONObject object = new JSONObject(jsonData);
					list.get(pos).setPraise_num(object.optInt("praise_num"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter.notifyItemChanged(pos);
				break;
			// Both of these types stop the indicators, leave the loading state and show the
			// message.
			case 0x100:
			case Const.HTTP_STATUS_ERROR:
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				loadingView.showContent();
				ToastUtil.show(mContext, message);
				break;
		}
	}

	private void setAdapter(List<TrendBean> trendList) {
		// Merges one page into list. Example: on page 3 with 20 rows loaded and 10 new ones, list
		// grows to 30 and rows 20 to 29 are reported as inserted.
		if (page == 1) {
			list.clear();
		}
		list.addAll(trendList);
		if (adapter == null) {
			adapter = new BaseRecyclerAdapter<TrendBean>(mContext, list, R.layout.layout_dynamic_item) {
				@Override
				public void convert(BaseRecyclerHolder holder, final TrendBean item, final int position, boolean isScrolling) {
					// Binds one post: avatar, badge, names, like state, delete button and a nested
					// three-column image grid.
					holder.setImage(R.id.iv_avatar, item.getAvatar(), R.mipmap.avatar);
					RoundTextView vip = holder.getView(R.id.txt_vip);
					vip.setText(item.getMember_flag());
					// A badge whose text contains the ordinary-member word gets the grey colour;
					// any other text, including an empty one, gets the primary colour.
					if (!StringUtils.isEmpty(item.getMember_flag()) && item.getMember_flag().contains("普通")) {
						vip.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
					} else {
						vip.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
					}
					holder.setText(R.id.txt_name, item.getNick_name());
					holder.setText(R.id.txt_time, item.getCreate_time());
					holder.setText(R.id.txt_title, item.getTreads_title());
					holder.setSelected(R.id.txt_like_num, item.getIs_praise() == 1);
					holder.setText(R.id.txt_like_num, item.getPraise_num() + "");
					// The delete button is visible only when the post's uid matches the logged-in
					// user's uid.
					holder.setVisible(R.id.txt_del, item.getUid().equals(LoginUtil.getInfo("uid")));
					//九宫格
					RecyclerView rvImg = holder.getView(R.id.rv_img);
					rvImg.setNestedScrollingEnabled(false);
					rvImg.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
					((SimpleItemAnimator) rvImg.getItemAnimator()).setSupportsChangeAnimations(false);
					// Row views are recycled, so the spacing decoration is added only once; adding
					// it on every bind would stack the gaps.
					if (rvImg.getItemDecorationCount() == 0) {
						rvImg.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dip2px(mContext, 6), false));
					}
					BaseRecyclerAdapter<ImgTxtBean> adapterImg = new BaseRecyclerAdapter<ImgTxtBean>(mContext, item.getList_content(), R.layout.layout_nine_image_item) {
						@Override
						public void convert(BaseRecyclerHolder holder, ImgTxtBean item, int position, boolean isScrolling) {
							LinearLayout.LayoutParams lp_item = holder.getParams(R.id.iv_image);
							// Squares sized to fit three across. Example: a 1080px screen where
							// 93dp is 279px gives (1080 - 279) / 3 = 267px.
							lp_item.width = (DisplayUtil.getWidthPX(mContext) - DisplayUtil.dip2px(mContext, 93)) / 3;
							lp_item.height = lp_item.width;
							holder.setParams(R.id.iv_image, lp_item);
							holder.setImage(R.id.iv_image, item.getContent());
						}
					};
					rvImg.setAdapter(adapterImg);
					adapterImg.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(RecyclerView parent, View view, int position) {
							it = new Intent(mContext, DynamicDetailActivity.class);
							it.putExtra("treads_id", item.getTreads_id());
							// The row's place: the inner position is the image's index.
							it.putExtra("pos", list.indexOf(item));
							startActivityForResult(it, Const.REQUESTCODE_0);
						}
					});
					holder.setOnClickListener(R.id.txt_del, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A confirmation is required before the delete request is sent.
							alert.setMessage("确定删除吗")
									.setPositiveText("确定")
									.setNegativeText("取消")
									.setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
										@Override
										public void OnClick(View view, Dialog dialog) {
											dialog.dismiss();
											Map<String, String> map = new HashMap<>();
											map.put("treads_id", item.getTreads_id());
											// The position travels with the request so the HTTP_REQ_2
											// reply knows which row to remove.
											OkHttpUtils.getInstance().post(DynamicFragment.this, mContext, Const.HTTP_REQ_2, position, "mfxapi/treads_delete_set", map, true);
										}
									})
									.setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
										@Override
										public void OnClick(View view, Dialog dialog) {
											dialog.dismiss();
										}
									})
									.build();
							alert.show();
						}
					});
					holder.setOnClickListener(R.id.txt_like_num, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, String> map = new HashMap<>();
							map.put("treads_id", item.getTreads_id());
							// Sends the opposite of the current state; the local flag changes only
							// when the HTTP_REQ_3 reply arrives.
							map.put("is_praise", item.getIs_praise() == 1 ? "0" : "1");
							OkHttpUtils.getInstance().post(DynamicFragment.this, mContext, Const.HTTP_REQ_3, position, "mfxapi/treads_praise_set", map, true);
						}
					});
					holder.setOnClickListener(R.id.txt_share, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A bottom sheet offers two share targets. Each one closes the sheet,
							// decodes the same logo and shares the post's URL and title, differing
							// only in the numeric scene argument.
							NiceDialog.init()
									.setLayoutId(R.layout.pop_share)
									.setConvertListener(new ViewConvertListener() {
										@Override
										public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
											holder.setOnClickListener(R.id.txt_wx, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
													Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.share_logo);
													WxShareUtils.shareWeb(mContext, 1, item.getShare_url(), "动态分享", item.getTreads_title(), bitmap);
												}
											});
											holder.setOnClickListener(R.id.txt_pyq, new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
													Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.share_logo);
													WxShareUtils.shareWeb(mContext, 2, item.getShare_url(), "动态分享", item.getTreads_title(), bitmap);
												}
											});
										}
									})
									.setHeight(100)
									.setOutCancel(true)
									.setShowBottom(true)
									.show(getChildFragmentManager());
						}
					});
				}
			};
			rv.setAdapter(adapter);
		} else {
			if (page == 1) {
				// After a page 1 load the whole list was replaced, so a full refresh is needed;
				// later pages only append.
				adapter.notifyDataSetChanged();
			} else {
				adapter.notifyItemRangeInserted(list.size() - trendList.size(), trendList.size());
			}
		}
		// Rebound on every setAdapter call. A row tap opens the detail screen with the row's index
		// as "pos", which onActivityResult later uses.
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
				it = new Intent(mContext, DynamicDetailActivity.class);
				it.putExtra("treads_id", list.get(position).getTreads_id());
				it.putExtra("pos", position);
				startActivityForResult(it, Const.REQUESTCODE_0);
			}
		});
	}

	@OnClick({R.id.et_search, R.id.txt_publish})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.et_search://搜索
				it = new Intent(mContext, SearchDynamicActivity.class);
				startActivity(it);
				break;
			case R.id.txt_publish://发布
				it = new Intent(mContext, PublishActivity.class);
				// Request code REQUESTCODE_0 is passed, but onActivityResult branches on resultCode only.
				startActivityForResult(it, Const.REQUESTCODE_0);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULTCODE_0 reloads from page 1, RESULTCODE_1 removes the row at "pos" and RESULTCODE_2 copies the like
		// state into it. A missing extra defaults to 0.
		switch (resultCode) {
			case Const.RESULTCODE_0://刷新列表
				page = 1;
				lazyLoad();
				break;
			case Const.RESULTCODE_1://删除
				if (data != null) {
					// "pos" is the index this fragment sent when it opened the detail screen.
					int delPos = data.getIntExtra("pos", 0);
					list.remove(delPos);
					adapter.notifyDataSetChanged();
				}
				break;
			case Const.RESULTCODE_2://是否点赞
				if (data != null) {
					int pos = data.getIntExtra("pos", 0);
					int isPraise = data.getIntExtra("is_praise", 0);
					int praiseNum = data.getIntExtra("praise_num", 0);
					list.get(pos).setIs_praise(isPraise);
					list.get(pos).setPraise_num(praiseNum);
					adapter.notifyItemChanged(pos);
				}
				break;
		}
	}
}
