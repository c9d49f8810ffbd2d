/*
 * Builds the popups and dialogs these screens show for goods and coupons, all as static helpers.
 * Four methods wrap XPopup views in a toggle. Each keeps its popup in a static field: a call while
 * that popup is open closes it, and a call after it has closed, or before it ever opened, builds a
 * new one. The other methods inflate a fresh Dialog from a layout on every call and wire a close
 * control. They pass the user's choices back through DiscouponcouponOnClick, the adapter's own
 * callback, or DialogDismissListener. The coupon list dialogs are returned still open, so the
 * caller decides when to dismiss them.
 */
package com.mellavan.mssclient.newoilstation.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.newoilstation.adapter.DaoRedBaoAdapter;
import com.mellavan.mssclient.newoilstation.adapter.DaoRedBaoAdapter2;
import com.mellavan.mssclient.newoilstation.adapter.DelegateMultiAdapter;
import com.mellavan.mssclient.newoilstation.adapter.Discouponcouponadapter;
import com.mellavan.mssclient.newoilstation.adapter.shop.CommentAdapter;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean;
import com.mellavan.mssclient.newoilstation.bean.DaoDianRedBean2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodList2;
import com.mellavan.mssclient.newoilstation.bean.NewGoodsBase;
import com.mellavan.mssclient.newoilstation.bean.StationNotShopBean;
import com.mellavan.mssclient.newoilstation.gilde.ImageUtils;
import com.mellavan.mssclient.newoilstation.view.CustomAddCarView;
import com.mellavan.mssclient.newoilstation.view.CustomPartShadowPopupView;
import com.mellavan.mssclient.shopraise.view.StoreCustomAddCarView;
import com.mellavan.mssclient.utils.Utils;
import com.mellavan.mssclient.view.CiRiDaPdowPopupView;
import com.mellavan.mssclient.view.WsbListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; the four static popup fields are the only state, and every caller in
 * the process shares them.
 */
public class OilStationUtil {

    /**
     * Each field keeps the popup its method last built. The methods test isDismiss before using
     * the field, so a reference to a popup that has already closed counts as empty.
     */
    static BasePopupView basePopupView;
    static CustomAddCarView customAddCarView;
    static StoreCustomAddCarView storeCustomAddCarView;

    /**
     * Toggles a part-shadow popup anchored to view. While the previous popup is still showing, a
     * call dismisses it and returns null. Otherwise it builds a new popup from the two maps and
     * radioGroup and returns it, so callers must null-check the result.
     */
    public static BasePopupView showPopDialog(Context context, View view, Map<String, NewGoodList2.NewGoodData.NewGoodItems> map, Map<String, NewGoodList2.NewGoodData.NewGoodItems> dishwashing_service, Integer radioGroup) {
        // A popup closed by back, an outside touch or its own code leaves a stale reference
        // behind. Clearing it here makes the next call open a fresh popup instead of dismissing
        // one that is already closed.
        if (basePopupView != null && basePopupView.isDismiss()) {
            basePopupView = null;
        }
        if (basePopupView == null) {
            basePopupView = new XPopup.Builder(context)
                    .atView(view)
                    .dismissOnBackPressed(true)//按退返回，默认为true
                    .dismissOnTouchOutside(true)//触摸外部销毁，默认为true
                    .maxHeight(Utils.dp2px(context, 350))//最大高度
                    .asCustom(new CustomPartShadowPopupView(context, map, dishwashing_service, radioGroup))
                    .show();
        } else {
            // This is the closing half of the toggle, which is why the method returns null on this
            // path.
            basePopupView.dismiss();
            basePopupView = null;
        }
        return basePopupView;
    }

    private static CiRiDaPdowPopupView ciRiDaPdowPopupView;

    /**
     * Uses the same toggle as showPopDialog but is not anchored to a view. The literal 1 is passed
     * on every call, while isType comes from the caller.
     */
    public static BasePopupView showPopDialog2(Context context, Map<String, NewGoodList2.NewGoodData.NewGoodItems> map, int isType) {
        if (ciRiDaPdowPopupView != null && ciRiDaPdowPopupView.isDismiss()) {
            ciRiDaPdowPopupView = null;
        }
        if (ciRiDaPdowPopupView == null) {
            ciRiDaPdowPopupView = (CiRiDaPdowPopupView) new XPopup.Builder(context)
                    .dismissOnBackPressed(true)//按退返回，默认为true
                    .dismissOnTouchOutside(true)//触摸外部销毁，默认为true
                    .maxHeight(Utils.dp2px(context, 350))//最大高度
                    .asCustom(new CiRiDaPdowPopupView(context, map, 1, new CiRiDaPdowPopupView.CustomAddCarViewOnClick() {
                        @Override
                        public void onDismiss() {
                            // The view's own close callback dismisses through the static field,
                            // reading it at click time. The null check covers the case where a
                            // toggle call has already cleared the field.
                            if (ciRiDaPdowPopupView != null) {
                                ciRiDaPdowPopupView.dismiss();
                            }
                        }
                    }, isType))
                    .show();
        } else {
            ciRiDaPdowPopupView.dismiss();
            ciRiDaPdowPopupView = null;
        }
        return ciRiDaPdowPopupView;
    }

    /**
     * Uses the same open/close toggle but returns nothing, so the caller cannot tell whether this
     * call opened or closed the dialog.
     */
    public static void showAddCarDialog(Context context, int mode, NewGoodsBase.NewGoodBean newGoodBean, Map<String, NewGoodList2.NewGoodData.NewGoodItems> map, Map<String, NewGoodList2.NewGoodData.NewGoodItems> dishwashing_service, int position) {
        if (customAddCarView != null && customAddCarView.isDismiss()) {
            customAddCarView = null;
        }
        if (customAddCarView == null) {
            // moveUpToKeyboard(false) keeps the popup from shifting upward when the soft keyboard
            // appears.
            customAddCarView = (CustomAddCarView) new XPopup.Builder(context)
                    .moveUpToKeyboard(false)
                    .dismissOnBackPressed(true)//按退返回，默认为true
                    .dismissOnTouchOutside(true)//触摸外部销毁，默认为true
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void onCreated() {
                        }

                        @Override
                        public void beforeShow() {
                        }
                    })
                    .asCustom(new CustomAddCarView(context, mode, new CustomAddCarView.CustomAddCarViewOnClick() {
                        @Override
                        public void onDismiss() {
                            if (customAddCarView != null) {
                                customAddCarView.dismiss();
                            }
                        }
                    }, 1, newGoodBean, map, dishwashing_service, position))
                    .show();
        } else {
            customAddCarView.dismiss();
            customAddCarView = null;
        }
    }

    /**
     * Store variant of the add-to-cart toggle. Unlike the first two popups it sets no maxHeight
     * and passes no maps, only the mode and the goods bean.
     */
    public static void showStoreAddCarDialog(Context context, int mode, NewGoodsBase.NewGoodBean newGoodBean) {
        if (storeCustomAddCarView != null && storeCustomAddCarView.isDismiss()) {
            storeCustomAddCarView = null;
        }
        if (storeCustomAddCarView == null) {
            storeCustomAddCarView = (StoreCustomAddCarView) new XPopup.Builder(context)
                    .dismissOnBackPressed(true)//按退返回，默认为true
                    .dismissOnTouchOutside(true)//触摸外部销毁，默认为true
                    .asCustom(new StoreCustomAddCarView(context, mode, new StoreCustomAddCarView.CustomAddCarViewOnClick() {
                        @Override
                        public void onDismiss() {
                            if (storeCustomAddCarView != null) {
                                storeCustomAddCarView.dismiss();
                            }
                        }
                    }, 1, newGoodBean))
                    .show();
        } else {
            storeCustomAddCarView.dismiss();
            storeCustomAddCarView = null;
        }
    }

    //加油站进入:展示优惠券信息弹窗
    public static void showDialogDiscountsInfo(Context context, List<DaoDianRedBean.DaoDianRedListBean> daoDianRedListBean) {
        // Creates a new Dialog on every call and keeps nothing between calls. The only close
        // action wired up is a tap on the redPacket image.
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = View.inflate(context, R.layout.new_station_discount_dialog, null);
        ImageView redPacket = dialogView.findViewById(R.id.redPacket);
        redPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    //单张优惠券-Discouponcouponadapter
    // 只展示第一张优惠券信息图片,点击后回调并关闭dialog
    public static void ShowDialogDiscountsCoupon(Context context, String isClick, List<DaoDianRedBean.DaoDianRedListBean> daoDianRedListBean, Discouponcouponadapter.DiscouponcouponOnClick discouponcouponOnClick) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = View.inflate(context, R.layout.daoche_doubleleven_dialog_layout, null);
        ImageView img_huo_dong_img = dialogView.findViewById(R.id.img_huo_dong_img);
        ImageView iv_dao_close = dialogView.findViewById(R.id.iv_dao_close);

        img_huo_dong_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discouponcouponOnClick != null) {
                    // get(0) cannot fail here, because the dialog is only shown after the list has
                    // been checked as non-empty.
                    discouponcouponOnClick.onClick(daoDianRedListBean.get(0));
                }
                dialog.dismiss();
            }
        });

        iv_dao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // The && chain short-circuits, so get(0) is never reached on a null or empty list. The
        // Activity cast runs last, so context must be an Activity whenever a picture is present.
        if (daoDianRedListBean != null && daoDianRedListBean.size() > 0 && daoDianRedListBean.get(0).getPicurl() != null && !daoDianRedListBean.get(0).getPicurl().equals("") && !AppsUtils.isDestroy((Activity) context)) {
            ImageUtils.loadImageView(daoDianRedListBean.get(0).getPicurl(), img_huo_dong_img);
            dialog.show();
        }
    }

    //单张优惠券
    // 只展示第一张优惠券信息图片,点击后回调并关闭dialog
    public static void ShowDialogDiscountsCouponOne(Context context, List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedListBean, DiscouponcouponOnClick discouponcouponOnClick) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = View.inflate(context, R.layout.daoche_doubleleven_dialog_layout, null);
        ImageView img_huo_dong_img = dialogView.findViewById(R.id.img_huo_dong_img);
        ImageView iv_dao_close = dialogView.findViewById(R.id.iv_dao_close);

        img_huo_dong_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discouponcouponOnClick != null) {
                    discouponcouponOnClick.onClick(daoDianRedListBean.get(0));
                }
                dialog.dismiss();
            }
        });

        iv_dao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        if (daoDianRedListBean != null && daoDianRedListBean.size() > 0 && daoDianRedListBean.get(0).getPicurl() != null && !daoDianRedListBean.get(0).getPicurl().equals("") && !AppsUtils.isDestroy((Activity) context)) {
            ImageUtils.loadImageView(daoDianRedListBean.get(0).getPicurl(), img_huo_dong_img);
            dialog.show();
        }
    }

    //优惠券列表-DaoRedBaoAdapter2
    // 点击领取后回调,dialog不会消失
    public static Dialog ShowDialogDiscountsCouponTwo(Context context, String title, List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedListBean, DiscouponcouponOnClick discouponcouponOnClick) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = View.inflate(context, R.layout.daoche_doubleleven_dialog_layout_2, null);
        ImageView iv_dao_close = dialogView.findViewById(R.id.iv_dao_close);
        TextView dao_tv_title = dialogView.findViewById(R.id.dao_tv_title);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);

        dao_tv_title.setText(title);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DaoRedBaoAdapter2 daoRedBaoAdapter = new DaoRedBaoAdapter2();
        recyclerView.setAdapter(daoRedBaoAdapter);
        daoRedBaoAdapter.setNewData(daoDianRedListBean);
        // With a null discouponcouponOnClick, item taps do nothing beyond what the adapter does on
        // its own.
        daoRedBaoAdapter.setDaoRedBaoOnClick(new DaoRedBaoAdapter2.DaoRedBaoOnClick() {
            @Override
            public void onClick(DaoDianRedBean2.DaoDianRedBaoBean daoDianRedBaoBean) {
                if (discouponcouponOnClick != null) {
                    discouponcouponOnClick.onClick(daoDianRedBaoBean);
                }
            }
        });
        iv_dao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
        return dialog;
    }

    //多张优惠券_勾选-DaoRedBaoAdapter
    // 最多勾选maxSize张,点击下一步时回调选中优惠券的pid
    public static Dialog ShowDialogDiscountsCouponThree(Context mContext, String title, int maxSize, List<DaoDianRedBean2.DaoDianRedBaoBean> daoDianRedListBean, DiscouponcouponOnClick discouponcouponOnClick) {
        //存储选中的优惠券数据
        Map<String, String> mapPids = new HashMap<>();

        // mapPids holds the selected pids for this dialog alone, with each pid stored as both key
        // and value. It starts empty on every call, even if some beans already have isClick set.
        // The dialog is returned open so the caller can close it after onNextClick.
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        View dialogView = View.inflate(mContext, R.layout.daoche_doubleleven_dialog_layout_3, null);
        ImageView iv_dao_close = dialogView.findViewById(R.id.iv_dao_close);
        TextView dao_tv_title = dialogView.findViewById(R.id.dao_tv_title);
        TextView dao_tv_next = dialogView.findViewById(R.id.dao_tv_next);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);

        dao_tv_title.setText(title);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DaoRedBaoAdapter daoRedBaoAdapter = new DaoRedBaoAdapter();
        recyclerView.setAdapter(daoRedBaoAdapter);
        daoRedBaoAdapter.setNewData(daoDianRedListBean);
        daoRedBaoAdapter.setDaoRedBaoOnClick(new DaoRedBaoAdapter.DaoRedBaoOnClick() {
            @Override
            public void onClick(DaoDianRedBean2.DaoDianRedBaoBean daoDianRedBaoBeans) {
                //选中的券数量不能超过maxSize(可选优惠券的上限数量)
                if (daoDianRedBaoBeans.isClick()) {
                    // Deselecting flips the flag on the bean itself, which is one of the caller's
                    // list objects, so the flag outlives this dialog. The containsKey guard lets a
                    // bean that arrived already flagged be cleared even though it has no map
                    // entry. Example: with maxSize 2 and A and B selected, tapping A again leaves
                    // {B}, so a third coupon can then be picked.
                    daoDianRedBaoBeans.setClick(false);
                    if (mapPids.containsKey(daoDianRedBaoBeans.getPid())) {
                        mapPids.remove(daoDianRedBaoBeans.getPid());
                    }
                } else {
                    // The cap counts map entries, so beans that share one pid count once. With
                    // maxSize 0, every selection attempt shows the toast and nothing is ever
                    // selected.
                    if (mapPids.size() >= maxSize) {
                        Toast.makeText(mContext, "只可选择" + maxSize + "张电子券，请取消勾选后再次选择", Toast.LENGTH_SHORT).show();
                    } else {
                        daoDianRedBaoBeans.setClick(true);
                        mapPids.put(daoDianRedBaoBeans.getPid(), daoDianRedBaoBeans.getPid());
                    }
                }
                //更新列表刷新改变选中状态
                daoRedBaoAdapter.notifyDataSetChanged();
            }
        });
        iv_dao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dao_tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the user gets a toast and no callback. The dialog stays
                // open either way.
                if (mapPids.size() > 0) {
                    //用逗号拼接选中的pid
                    StringBuffer stringBuffer = new StringBuffer();
                    // HashMap key order is unspecified, so the order of pids in the joined string
                    // need not match the order of taps.
                    for (String next : mapPids.keySet()) {
                        stringBuffer.append(next + ",");
                    }
                    String ids = stringBuffer.toString();
                    // Strips the trailing comma. size > 0 guarantees at least one comma, so the
                    // substring end is never negative. Example: pids 7 and 9 build 7,9, or 9,7,
                    // and become 7,9 or 9,7.
                    String pids = ids.substring(0, ids.length() - 1);
                    if (discouponcouponOnClick != null) {
                        // -1 is passed as the position for this list;
                        // ShowDialogDiscountsCouponFour passes the adapter position instead.
                        discouponcouponOnClick.onNextClick(pids,-1);
                    }
                } else {
                    Toast.makeText(mContext, "请勾选后再领取", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
        return dialog;
    }

    //多张优惠券-滑动选择优惠券-DelegateMultiAdapter
    // 指示点随滑动位置切换选中状态
    public static Dialog ShowDialogDiscountsCouponFour(Context mContext, List<DaoDianRedBean2.DaoDianRedListBean> daoDianRedListBean, DiscouponcouponOnClick discouponcouponOnClick) {
        // Shows the coupons in a horizontal RecyclerView with up to five indicator dots. The
        // dialog is returned open, and only the close icon dismisses it here.
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        View dialogView = View.inflate(mContext, R.layout.daoche_doubleleven_dialog_layout_4, null);
        ImageView iv_dao_close = dialogView.findViewById(R.id.iv_dao_close);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);

        LinearLayout dao_view = dialogView.findViewById(R.id.dao_view);
        ImageView dao_img_1 = dialogView.findViewById(R.id.dao_img_1);
        ImageView dao_img_2 = dialogView.findViewById(R.id.dao_img_2);
        ImageView dao_img_3 = dialogView.findViewById(R.id.dao_img_3);
        ImageView dao_img_4 = dialogView.findViewById(R.id.dao_img_4);
        ImageView dao_img_5 = dialogView.findViewById(R.id.dao_img_5);
        // Dots 1 and 2 are never hidden here. Sizes 2 to 5 decide how many of dots 3 to 5 appear,
        // and any other size (0, 1 or above 5) leaves the layout's own visibility as it is.
        // Example: 4 coupons show dots 1 to 4 and hide dot 5.
        if (daoDianRedListBean.size() == 2) {
            dao_img_3.setVisibility(View.GONE);
            dao_img_4.setVisibility(View.GONE);
            dao_img_5.setVisibility(View.GONE);
        } else if (daoDianRedListBean.size() == 3) {
            dao_img_3.setVisibility(View.VISIBLE);
            dao_img_4.setVisibility(View.GONE);
            dao_img_5.setVisibility(View.GONE);
        } else if (daoDianRedListBean.size() == 4) {
            dao_img_3.setVisibility(View.VISIBLE);
            dao_img_4.setVisibility(View.VISIBLE);
            dao_img_5.setVisibility(View.GONE);
        } else if (daoDianRedListBean.size() == 5) {
            dao_img_3.setVisibility(View.VISIBLE);
            dao_img_4.setVisibility(View.VISIBLE);
            dao_img_5.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the caller's list and the context, and click routing is attached
        // before the adapter is set on the list.
        DelegateMultiAdapter delegateMultiAdapter = new DelegateMultiAdapter(mContext, daoDianRedListBean);
        delegateMultiAdapter.setDaoRedBaoOnClick(new DelegateMultiAdapter.DaoRedBaoOnClick() {
            @Override
            public void onClick(int type, Object daoDianRedBaoBean, int position) {
                // Types 0 and 1 are handled alike and require the adapter to pass a
                // DaoDianRedBaoBean. Type 2 requires a String, which goes to onNextClick with the
                // adapter position. Any other type is ignored.
                if (type == 0) {
                    if (discouponcouponOnClick != null) {
                        discouponcouponOnClick.onClick((DaoDianRedBean2.DaoDianRedBaoBean) daoDianRedBaoBean);
                    }
                } else if (type == 1) {
                    if (discouponcouponOnClick != null) {
                        discouponcouponOnClick.onClick((DaoDianRedBean2.DaoDianRedBaoBean) daoDianRedBaoBean);
                    }
                } else if (type == 2) {
                    if (discouponcouponOnClick != null) {
                        discouponcouponOnClick.onNextClick((String) daoDianRedBaoBean,position);
                    }
                }
            }
        });
        recyclerView.setAdapter(delegateMultiAdapter);

        // The dots update only when the scroll state changes, for example when a drag starts or
        // the list comes to rest, not on every scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //第一个子项
                    View itemView = layoutManager.getChildAt(0);

                    // Child 0 is the first attached view, which can be an item only partly on
                    // screen, and its adapter position picks the dot. Example: if the list rests
                    // with item 1 mostly off to the left and item 2 filling the view, dot 2 is
                    // still highlighted for position 1. Positions 5 and above match no branch and
                    // leave the dots as they were.
                    if (itemView != null) {
                        int position = layoutManager.getPosition(itemView);
                        // Each branch sets one dot to the selected drawable and the other four to
                        // the plain one, including dots that are hidden.
                        if (position == 0) {
                            dao_img_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle_select));
                            dao_img_2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                        } else if (position == 1) {
                            dao_img_2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle_select));
                            dao_img_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                        } else if (position == 2) {
                            dao_img_3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle_select));
                            dao_img_2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                        } else if (position == 3) {
                            dao_img_4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle_select));
                            dao_img_2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                        } else if (position == 4) {
                            dao_img_5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle_select));
                            dao_img_2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                            dao_img_1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ew_banner_circle));
                        }
                    }
                }
            }
        });

        iv_dao_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
        return dialog;
    }

    //不可售商品展示
    public static void ShowDialogNotShop(Context context, List<StationNotShopBean.NotShopBean.ProductStockList> productStockLists, DialogDismissListener dialogDismissListener) {
        // Lists products that cannot be sold in a WsbListView through CommentAdapter's setItem
        // hook. Unlike ShowDialogNotServer, cancelling is not turned off here, so a close that
        // does not go through tv_ok skips dialogDismissListener.
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = View.inflate(context, R.layout.new_station_not_shop_dialog, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);

        WsbListView wsbListView = dialogView.findViewById(R.id.wsbListView);
        wsbListView.setAdapter(new CommentAdapter<StationNotShopBean.NotShopBean.ProductStockList>(context, productStockLists, R.layout.lose_rv_item) {
            @Override
            protected void setItem(View view, StationNotShopBean.NotShopBean.ProductStockList item, int position) {
                ImageView ivShopPic = view.findViewById(R.id.iv_shopPic);
                TextView tvLose = view.findViewById(R.id.tv_lose);
                TextView tvLoseName = view.findViewById(R.id.tv_lose_name);
                // Status 1 sets the sold-out label, 2 the off-shelf label and 3 the low-stock
                // label. Any other value leaves tvLose's text unchanged.
                if (item.getStockStatus() == 1) {
                    tvLose.setText("已售罄");
                } else if (item.getStockStatus() == 2) {
                    tvLose.setText("已下架");
                } else if (item.getStockStatus() == 3) {
                    tvLose.setText("库存不足");
                }
                // A non-empty picture URL is loaded with ic_img_nor as the error image, while a
                // null or empty URL goes straight to ic_img_nor.
                if (!TextUtils.isEmpty(item.getProductPic())) {
                    ImageUtils.loadImageWithError(item.getProductPic(), R.drawable.ic_img_nor, ivShopPic);
                } else {
                    ivShopPic.setImageResource(R.drawable.ic_img_nor);
                }
                // Sets the product name through StationUtils, using the row view's own context
                // rather than the dialog's.
                StationUtils.setText4GoodsTile(tvLoseName.getContext(), tvLoseName, item.getProductName());
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (dialogDismissListener != null) {
                    dialogDismissListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    //无服务提示弹窗
    public static void ShowDialogNotServer(Context context, String title, DialogDismissListener dialogDismissListener) {
        // A blocking notice: cancelling by back press and by outside touch are both disabled
        // below, so tv_ok is the only control wired to close it.
        Dialog dialog = new Dialog(context, R.style.dialog);
        View dialogView = View.inflate(context, R.layout.new_station_not_server_dialog, null);
        TextView tv_title = dialogView.findViewById(R.id.tvTitle);
        tv_title.setText(title);
        TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When avoidRepeatClick returns false, the tap is dropped entirely: the listener
                // is not notified and the dialog does not close.
                if (!NoDoubleClickUtils.avoidRepeatClick(v)) {
                    return;
                }

                if (dialogDismissListener != null) {
                    dialogDismissListener.dismiss();
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Called by the OK buttons of ShowDialogNotShop and ShowDialogNotServer, just before they
     * dismiss.
     */
    public interface DialogDismissListener {
        void dismiss();
    }

    /**
     * onClick carries a single coupon. onNextClick carries either comma-joined pids with position
     * -1 or the adapter's String and adapter position.
     */
    public interface DiscouponcouponOnClick {
        /**
         * Reached from ShowDialogDiscountsCouponOne, ShowDialogDiscountsCouponTwo, and types 0 and
         * 1 of ShowDialogDiscountsCouponFour.
         */
        void onClick(DaoDianRedBean2.DaoDianRedBaoBean daoDianRedBaoBean);
        /**
         * Reached from the next button of ShowDialogDiscountsCouponThree and from type 2 of
         * ShowDialogDiscountsCouponFour.
         */
        void onNextClick(String ids, int position);
    }
}
