/*
 * Runs one request against the app's server off the main thread and hands the parsed reply back to
 * either a BaseFragment or an activity. InfCode picks the endpoint path in doInBackground, which
 * sends form fields, or fields plus files, through HttpUtil. parseJson turns the raw reply into a
 * BaseModel of mType, or into a model carrying a local error message. onPreExecute may show a
 * loading dialog. onPostExecute or onCancelled closes it, and onPostExecute then routes the result
 * to onSuccess, onFail or onCancel. Each constructor clears HttpUtil's shared cancelled flag,
 * which onCancelled sets again.
 */
package com.zenmelia.pingpingcamera.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.BaseFragmentActivity;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 基类网络工具方法
 */
@SuppressLint("NewApi")
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {

	/**
	 * Not assigned in this class; the loading dialog that onPreExecute creates is held in dialog
	 * instead.
	 */
	protected ProgressDialog proDialog;

	/**
	 * Whether a loading dialog is shown. It also gates closeDialog, so a dialog is only dismissed
	 * while this is true. Defaults to true, which the fragment constructor without isShow keeps.
	 */
	protected boolean mIsShow = true;
	protected Context mContext;
	protected BaseFragment fragment;
	/**
	 * Set when parseJson throws; onPostExecute then calls onCancel without checking the reply
	 * code.
	 */
	protected boolean isException = false;
	/**
	 * Selects the endpoint in doInBackground and is copied into every parsed model's infCode, so
	 * callbacks receive it with the result.
	 */
	protected int InfCode = -1;
	/**
	 * Gson target type for the whole reply. It must describe a BaseModel with its payload type,
	 * because the Gson result is assigned to BaseModel<T>.
	 */
	protected Type mType;
	/**
	 * Loading text read from R.string.net_request at construction; setDialogMsg replaces it.
	 */
	protected String msg;
	/**
	 * True only for the BaseFragment constructors; decides whether results go to fragment or to
	 * mContext.
	 */
	private boolean isFragment;
	/**
	 * Picks the activity class mContext is cast to for results: BaseFragmentActivity when true,
	 * BaseInteractActivity when false. Only the five-argument constructor sets it true.
	 */
	private boolean isTest = false;
	/**
	 * The value "1" suppresses the dialog on the Context path of onPreExecute. Only the login
	 * constructor sets it; all others keep "".
	 */
	private String isLogin = "";
	/**
	 * Dialog created in onPreExecute; null when none was shown or after closeDialog dismissed it.
	 */
	private CustomProgressDialog dialog;

	public void setDialogMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Context constructor that takes a login flag: no dialog, and isLogin is stored for
	 * onPreExecute.
	 */
	public BaseAsyncTask(Context ctx, Type type, int infCode, String login) {
		this.mContext = ctx;
		this.InfCode = infCode;
		this.mType = type;
		mIsShow = false;
		isTest = false;
		this.isLogin = login;
		msg = mContext.getResources().getString(R.string.net_request);
		// Resets HttpUtil's shared cancelled flag, which an earlier task's onCancelled may have
		// left true.
		HttpUtil.setCancelled(false);
	}

	public BaseAsyncTask(Context ctx, Type type, int infCode, boolean isShow) {
		this.mContext = ctx;
		this.InfCode = infCode;
		this.mType = type;
		this.mIsShow = isShow;
		isTest = false;
		msg = mContext.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}

	/**
	 * istest true sends results to BaseFragmentActivity instead of BaseInteractActivity.
	 */
	public BaseAsyncTask(Context ctx, Type type, int infCode, boolean isShow, boolean istest) {
		this.mContext = ctx;
		this.InfCode = infCode;
		this.mType = type;
		this.mIsShow = isShow;
		this.isTest = istest;
		msg = mContext.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}

	/**
	 * Fragment constructor: the dialog shows by default because mIsShow keeps its initial true,
	 * and results go to fragment.
	 */
	public BaseAsyncTask(BaseFragment fragment, Type type, int infCode) {
		this.fragment = fragment;
		this.isFragment = true;
		isTest = false;
		this.InfCode = infCode;
		this.mType = type;
		msg = fragment.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}

	public BaseAsyncTask(BaseFragment fragment, Type type, int infCode, boolean isShow) {
		this.fragment = fragment;
		this.InfCode = infCode;
		this.isFragment = true;
		isTest = false;
		this.mType = type;
		this.mIsShow = isShow;
		msg = fragment.getResources().getString(R.string.net_request);
		HttpUtil.setCancelled(false);
	}

	/**
	 * Context shortcut that shows the loading dialog.
	 */
	public BaseAsyncTask(Context ctx, Type type, int infCode) {
		this(ctx, type, infCode, true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The fragment path builds the dialog on the fragment's host activity.
		if (isFragment && mIsShow) {
			dialog = CustomProgressDialog.createDialog(fragment.getActivity(), "正在努力加载...");
			dialog.show();
		} else if (!isLogin.equals("1")) {
			if (mContext != null) {
				// mContext is cast to Activity, so the Context constructors need an Activity here;
				// a finishing activity gets no dialog.
				if (mIsShow && !((Activity) mContext).isFinishing()) {
					dialog = CustomProgressDialog.createDialog(mContext, "正在努力加载...");
					dialog.show();
				}
			}
		}
	}

	@Override
	protected BaseModel<T> doInBackground(HashMap<String, String>... params) {

		BaseModel<T> resModel = null;
		String suffix;

		// InfCode picks the path appended to the base address, and params[0] holds the form
		// fields. Codes with no case, for example 1, 2, 63 or 74, fall to default and return null.
		// The pairs 11/40 and 22/72 hit the same path.
		switch (InfCode) {
		// 注册
		case 0:
			suffix = "/m/appUser/regeditMemberApp?";
			resModel = postData(suffix, params[0]);
			break;

		// 获取验证码
		case 3:
			suffix = "/m/appUser/sendVerityCode?";
			resModel = postData(suffix, params[0]);
			break;

		// 广告
		case 4:
			suffix = "/m/advert/findAdvertList?";
			resModel = postData(suffix, params[0]);
			break;

		case 5:
			suffix = "/m/baseTypeValue/findBaseTypeValueList?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询竞拍
		case 6:
			suffix = "/m/Jingpai/findJingpaiVoList?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询实景
		case 7:
			suffix = "/m/GoodsShoot/findGoodsShootVoList?";
			resModel = postData(suffix, params[0]);
			break;

		// 拍摄角度
		case 8:
			suffix = "/m/goodsmodel/findModelVoList?";
			resModel = postData(suffix, params[0]);
			break;

		// 优惠券
		case 9:
			suffix = "/m/couponRelation/findCouponList?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询机构
		case 10:
			suffix = "/m/organ/findOrganVoList?";
			resModel = postData(suffix, params[0]);
			break;

		// 登录
		case 11:
			suffix = "/m/appUser/loginApp?";
			resModel = postData(suffix, params[0]);
			break;

		// 根据机构id查询该机构商品模型列表
		case 12:
			suffix = "/m/organ/getModelByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 设置机构key
		case 13:
			suffix = "/m/organ/getSYSByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 设置竞拍key
		case 14:
			suffix = "/m/organ/getJingpaiByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 机构收藏（品牌）
		case 15:
			suffix = "/no/collection/saveCollection?";
			resModel = postData(suffix, params[0]);
			break;

		// 关注的品牌列表
		case 16:
			suffix = "/m/goodsmodel/getAttentionListByUserId?";
			resModel = postData(suffix, params[0]);
			break;

		// 关注的机构列表
		case 17:
			suffix = "/m/organ/getAttentionListByUserId?";
			resModel = postData(suffix, params[0]);
			break;

		// 下单
		case 18:
			suffix = "/m/orderTable/createOrder?";
			resModel = postData(suffix, params[0]);
			break;

		// 我的订单列表
		case 19:
			suffix = "/m/orderTable/getMyOrderList?";
			resModel = postData(suffix, params[0]);
			break;

		// 品牌收藏（拍摄角度）
		case 20:
			suffix = "/no/modelcollection/saveCollection?";
			resModel = postData(suffix, params[0]);
			break;

		// 商品详情,查询模型
		case 21:
			suffix = "/m/goodsmodel/findModelByModelId?";
			resModel = postData(suffix, params[0]);
			break;

		// 机构详情
		case 22:
			suffix = "/m/organ/findOrganByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 订单详情
		case 23:
			suffix = "/m/orderTable/getOrderDetailVo?";
			resModel = postData(suffix, params[0]);
			break;

		// 品牌取消收藏
		case 24:
			suffix = "/no/modelcollection/operateCollectionById?";
			resModel = postData(suffix, params[0]);
			break;

		// 机构取消收藏
		case 25:
			suffix = "/no/collection/operateCollectionById?";
			resModel = postData(suffix, params[0]);
			break;

		// 根据实景查询key
		case 26:
			suffix = "/m/GoodsShoot/findSYSByGsId?";
			resModel = postData(suffix, params[0]);
			break;
		// 实景收藏1
		case 27:
			suffix = "/no/gscollection/saveCollection?";
			resModel = postData(suffix, params[0]);
			break;

		// 根据id查询竞拍
		case 28:
			suffix = "/m/Jingpai/findJpByJpId?";
			resModel = postData(suffix, params[0]);
			break;

		// 竞拍收藏1
		case 29:
			suffix = "/no/jpcollection/saveCollection?";
			resModel = postData(suffix, params[0]);
			break;

		// 关注的竞拍列表
		case 30:
			suffix = "/m/Jingpai/getAttentionListByUserId?";
			resModel = postData(suffix, params[0]);
			break;

		// 关注的实景列表
		case 31:
			suffix = "/m/GoodsShoot/getAttentionListByUserId?";
			resModel = postData(suffix, params[0]);
			break;

		// 模型（品牌）搜索
		case 32:
			suffix = "/m/organgood/searchOrgan?";
			resModel = postData(suffix, params[0]);
			break;
		// 商品（拍摄角度）搜索
		case 33:
			suffix = "/m/organgood/searchGoodVoList?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询拍摄角度品牌
		case 34:
			suffix = "/m/pinpai/findPinpaiVoList?";
			resModel = postData(suffix, params[0]);
			break;

		// 品牌
		case 35:
			suffix = "/m/pinpai/findPinpaiList?";
			resModel = postData(suffix, params[0]);
			break;

		// 品牌设置
		case 36:
			suffix = "/m/organconfig/findOrganConfigByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 根据品牌id查询该品牌拍摄角度列表
		case 37:
			suffix = "/m/goodsmodel/findModelVoList1?";
			resModel = postData(suffix, params[0]);
			break;

		// 完成订单
		case 38:
			suffix = "/m/orderTable/completeOrder?";
			resModel = postData(suffix, params[0]);
			break;

		// 取消订单
		case 39:
			suffix = "/m/orderTable/cancleOrder?";
			resModel = postData(suffix, params[0]);
			break;

		// 模拟登陆
		case 40:
			suffix = "/m/appUser/loginApp?";
			resModel = postData(suffix, params[0]);
			break;

		// 获取页面配置
		case 41:
			suffix = "/m/pageConfig/findPageConfigByType?";
			resModel = postData(suffix, params[0]);
			break;

		// 删除订单
		case 42:
			suffix = "/m/orderTable/deleteOrder?";
			resModel = postData(suffix, params[0]);
			break;

		// 修改个人信息
		case 43:
			suffix = "/m/member/updateMember?";
			resModel = postData(suffix, params[0]);
			break;

		// 查找个人信息
		case 44:
			suffix = "/m/member/findMemberById?";
			resModel = postData(suffix, params[0]);
			break;
		// 上传多媒体文件
		case 45:
			suffix = "/m/member/photoUpload?";
			// The file-upload codes 45, 57 and 59 also need params[1], the map passed to
			// HttpUtil.postFile alongside the fields.
			resModel = postBitmap(suffix, params[0], params[1]);
			break;

		// 播放视频
		case 46:
			suffix = "/m/orderTable/findRecord?";
			resModel = postData(suffix, params[0]);
			break;

		// 签收
		case 47:
			suffix = "/m/orderTable/signIn?";
			resModel = postData(suffix, params[0]);
			break;

		// 找回密码
		case 48:
			suffix = "/m/appUser/resetPassword?";
			resModel = postData(suffix, params[0]);
			break;

		// 优惠券领取
		case 49:
			suffix = "/m/couponRelation/createCouponRelation?";
			resModel = postData(suffix, params[0]);
			break;

		// 更新模型
		case 50:
			suffix = "/m/goodsmodel/updateGoodsModel?";
			resModel = postData(suffix, params[0]);
			break;

		// 创建POINT
		case 51:
			suffix = "/m/GoodsShoot/saveGoodsShoot?";
			resModel = postData(suffix, params[0]);
			break;

		// 获取FILE信息
		case 52:
			suffix = "/m/goodsmodel/findSingleModelProfile?";
			resModel = postData(suffix, params[0]);
			break;

		// 获取point信息
		case 53:
			suffix = "/m/GoodsShoot/findSingleGSProfile?";
			resModel = postData(suffix, params[0]);
			break;

		// 意见反馈
		case 54:
			suffix = "/m/feedBack/saveFeedBack?";
			resModel = postData(suffix, params[0]);
			break;

		// 获取版本
		case 55:
			suffix = "/m/version/getVersion?";
			resModel = postData(suffix, params[0]);
			break;

		// 提审模型接口
		case 56:
			suffix = "/m/goodsmodel/submitModelToVerify?";
			resModel = postData(suffix, params[0]);
			break;

		// 上传点文件调试
		case 57:
			suffix = "/m/goodsmodel/photoUpload?";
			resModel = postBitmap(suffix, params[0], params[1]);
			break;

		// 提审视点
		case 58:
			suffix = "/m/GoodsShoot/submitGSToVerify?";
			resModel = postData(suffix, params[0]);
			break;
		// 上传图片视频
		case 59:
			suffix = "/m/GoodsShoot/photoUpload?";
			resModel = postBitmap(suffix, params[0], params[1]);
			break;

		// 新增投稿
		case 60:
			suffix = "/m/attachment/saveAttachmentOnApp?";
			resModel = postData(suffix, params[0]);
			break;

		// 删除点文件接口
		case 61:
			suffix = "/m/attachment/clearAttachment?";
			resModel = postData(suffix, params[0]);
			break;

		// 我的消息接口
		case 62:
			suffix = "/m/message/findMyMessageList?";
			resModel = postData(suffix, params[0]);
			break;

		// 验证码登录
		case 64:
			suffix = "/m/appUser/loinAppByVerifiCode?";
			resModel = postData(suffix, params[0]);
			break;

		// 设置密码
		case 65:
			suffix = "/m/appUser/setPassword?";
			resModel = postData(suffix, params[0]);
			break;

		// 升级机构
		case 66:
			suffix = "/m/appUser/setUserType?";
			resModel = postData(suffix, params[0]);
			break;
		// 下单
		case 67:
			suffix = "/m/orderTable/createOneOrder?";
			resModel = postData(suffix, params[0]);
			break;

		// 我的机构服务
		case 68:
			suffix = "/m/orderTable/getMyOrganOrderList?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询机构品牌列表
		case 69:
			suffix = "/m/pinpai/findPinpaiVoListByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 保存品牌
		case 70:
			suffix = "/m/pinpai/savePinpai?";
			resModel = postData(suffix, params[0]);
			break;

		// 修改品牌
		case 71:
			suffix = "/m/pinpai/updatePinpai?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询机构
		case 72:
			suffix = "/m/organ/findOrganByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 查询机构最新评价
		case 73:
			suffix = "/m/organ/findAppraiseByOrganId?";
			resModel = postData(suffix, params[0]);
			break;

		// 组件设置
		case 80:
			suffix = "/m/config/getConfig?";
			resModel = postData(suffix, params[0]);
			break;

		default:
			break;
		}

		return resModel;
	}

	/**
	 * 连接服务器，获取数据，GET请求
	 */
	protected BaseModel<T> getData(String suffix, HashMap<String, String> data) {
		// The query string from getParamsByMap is appended after the suffix and sent as GET; the
		// reply goes through parseJson like the POST paths.
		String params = getParamsByMap(data);
		String res = HttpUtil.httpGet("http://www.pingping.example:8080/jingpai/" + suffix + params);
		return parseJson(res);
	}

	/**
	 * 连接服务器，获取数据，POST请求
	 */
	protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
		// Sends data to the base address plus suffix. The raw reply and its parsed infCode are
		// logged before the reply is parsed again for the return value.
		String res = HttpUtil.httpPost("http://www.pingping.example:8080/jingpai/" + suffix, data);
		Log.i("info", res);
		Log.i("info", parseJson(res).getInfCode() + "");
		return parseJson(res);
	}

	/**
	 * 连接服务器，提交图片和文件
	 */
	protected BaseModel<T> postBitmap(String suffix, HashMap<String, String> data, HashMap<String, String> map) {
		// data holds the form fields and map holds the file entries, both passed to
		// HttpUtil.postFile.
		String res = HttpUtil.postFile("http://www.pingping.example:8080/jingpai/" + suffix, data, map);
		return parseJson(res);
	}

	/**
	 * 解析json数据
	 */
	private BaseModel<T> parseJson(String res) {

		/**
		 * 公共返回参数
		 */
		BaseModel<T> resModel = new BaseModel<T>();
		// Starts from an empty model stamped with InfCode, so every non-JSON outcome still reports
		// which request it came from.
		resModel.setInfCode(InfCode);

		try {
			// 数据为空的时候；
			if (TextUtils.isEmpty(res)) {
				resModel.setMessage(getStringById(R.string.err_net));
			}

			// 数据不为空的时候,为json字符串
			else if (res.contains("{")) {

				resModel = new Gson().fromJson(res, mType);

				// Gson replaces the whole object, so InfCode is stamped again on the new model.
				resModel.setInfCode(InfCode);
			}

			// 数据不为空的时候,非json字符串，一般为异常
			else if ("ClientProtocolException".equals(res)) {

				resModel.setMessage(getStringById(R.string.err_client));
			}

			else if ("ParseException".equals(res)) {

				resModel.setMessage(getStringById(R.string.err_parse));
			}

			else if ("IllegalArgumentException".equals(res)) {

				resModel.setMessage(getStringById(R.string.err_illeagal));
			}

			else if ("IOException".equals(res)) {

				resModel.setMessage(getStringById(R.string.err_io));
			}

			else if ("UnsupportedEncodingException".equals(res)) {
				resModel.setMessage(getStringById(R.string.err_unsupport));
			}

			else {
				resModel.setMessage(getStringById(R.string.err_unknow));
			}
		} catch (Exception e) {
			// A Gson parse failure lands here and leaves the initial model in place; isException
			// then routes onPostExecute to onCancel.
			isException = true;
			e.printStackTrace();
		}

		return resModel;
	}

	/**
	 * 根据id获取本地字符串
	 */
	private String getStringById(int resId) {
		// Reads from mContext's resources, so a Context must be present for error messages.
		return mContext.getResources().getString(resId);
	}

	@Override
	protected void onPostExecute(BaseModel<T> result) {
		// The dialog is closed first so it goes away on every outcome.
		closeDialog();
		if (!isCancelled()) {

			//Fragment
			if (isFragment) {

				if (isException) {
					fragment.onCancel(result);
				} else if ("1".equals(result.getCode())) {
					Log.e("test", "成功");
					fragment.onSuccess(result);
				} else {

					fragment.onFail(result);
				}
			}

			//Activity
			else {
				if (isException) {
					// On the activity path isTest picks the cast, so mContext must be of the
					// chosen type or a ClassCastException is thrown.
					if (isTest) {
						((BaseFragmentActivity) mContext).onCancel(result);
					} else {
						((BaseInteractActivity) mContext).onCancel(result);
					}
				} else if ("1".equals(result.getCode())) {
					if (isTest) {
						((BaseFragmentActivity) mContext).onSuccess(result);
					} else {
						((BaseInteractActivity) mContext).onSuccess(result);
					}
				} else {
					if (isTest) {
						((BaseFragmentActivity) mContext).onFail(result);
					} else {
						((BaseInteractActivity) mContext).onFail(result);
					}
				}
			}
		} else {
			// On the cancelled path a fragment gets onCancel; otherwise mContext is cast to
			// BaseFragmentActivity regardless of isTest.
			if (isFragment) {
				fragment.onCancel(result);
			}

			else {
				((BaseFragmentActivity) mContext).onCancel(result);
			}
		}
		super.onPostExecute(result);
	}

	protected String getParamsByMap(HashMap<String, String> map) {
		String charset = "UTF-8";
		String params;
		// A null or empty map gives "", so callers can append the result unconditionally.
		if (map == null || map.isEmpty()) {
			params = "";
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("?");
			for (String key : map.keySet()) {
				try {
					// Values are URL-encoded as UTF-8 but keys are not, and pair order follows
					// HashMap iteration. Example: {q="a b"} builds "?q=a+b&", and cutting the
					// trailing "&" gives "?q=a+b".
					sb.append(key).append("=").append(URLEncoder.encode(map.get(key), charset)).append("&");

				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			// 去掉末尾多余的"&"
			params = sb.substring(0, sb.length() - 1);

		}
		return params;
	}

	@Override
	protected void onCancelled() {
		// Closes the dialog and sets HttpUtil's shared flag to true until the next task's
		// constructor clears it.
		closeDialog();
		HttpUtil.setCancelled(true);
		super.onCancelled();
	}

	private void closeDialog() {

		try {
			if (dialog != null) {
				// Dismisses only when mIsShow is true. Nulling dialog makes a later call from
				// onPostExecute or onCancelled do nothing.
				if (mIsShow) {
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception e) {
			// Exceptions from dismiss are printed, not rethrown.
			e.printStackTrace();
		}
	}
}
