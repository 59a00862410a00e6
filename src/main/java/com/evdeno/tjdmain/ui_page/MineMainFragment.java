/*
 * Shows the user's profile page: avatar, a sex icon, the user name, and the average step, maximum
 * step and total distance figures for the connected Bluetooth device, plus rows that open other
 * activities. Tapping the avatar offers camera or album. Either image goes to a crop activity, and
 * the cropped file is compressed to PNG, Base64 encoded and saved in the "Head_portrait"
 * preferences under "image". head_image reads that value back on every onResume. The static
 * imageName and the path field carry file locations from each startActivityForResult call to the
 * matching onActivityResult branch.
 */
package com.evdeno.tjdmain.ui_page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.comm.utils.StatsDataUtils;
import com.evdeno.comm.utils.TimeUtils;
import com.evdeno.comm.views.CircleImageView;
import com.evdeno.comm.views.calendar.SharedPreferenceUtil;
import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.db.AE_PedoDDO;
import com.evdeno.tjdmain.db.DevListInfoDO;
import com.evdeno.tjdmain.devices.bt.DevBt_Mgr;
import com.evdeno.tjdmain.icentre.BaseDataList;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.photo.ActionSheetDialog;
import com.evdeno.tjdmain.photo.PhotoUtil;
import com.evdeno.tjdmain.photo.UriPathUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MineMainFragment extends BaseFragment{
	private static final String TAG = "MineMainFragment";


	
	//数据库的PA_DevListInfoDO 文件 对象。
	private DevListInfoDO   mDevListInfoDO= new DevListInfoDO();
	//数据库的AE_PedoInfo 文件 对象。
	private AE_PedoDDO      mAE_PedoDDO= new AE_PedoDDO();

	
	RelativeLayout rl_personal_data;
	RelativeLayout rl_my_device;
	RelativeLayout rl_rankinglist;
	RelativeLayout rl_log_outin;
	RelativeLayout rl_about;
	RelativeLayout rl_my_target;
	
	TextView tv_avrg_step ;
	TextView tv_max_step ;
	TextView tv_total_dis;
	
	TextView tv_username;
	
	//更换图片
	private CircleImageView iv_Photo;
	private ImageView iv_female;
	
	private SharedPreferenceUtil sp;
	
	private static final int NONE = 0;  
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: PHOTOGRAPH is the
	 * camera shot, PHOTOZOOM the album pick and PHOTORESOULT the crop result.
	 */
	private static final int PHOTOGRAPH = 1;// 拍照
	private static final int PHOTOZOOM = 2; // 缩放
	private static final int PHOTORESOULT = 3;// 结果  
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set by photograph and read again in onActivityResult to rebuild the camera file path; it
	 * starts with a separator because that code joins it to the directory by string concatenation.
	 */
	public static String imageName;
	/**
	 * Crop destination path, set just before the crop activity starts and read when its result
	 * arrives, so it must survive between the two calls.
	 */
	private String path;
	
	/**
	 * Start at "0" and keep their last values when update_View gets no new statistics.
	 */
	String  step_avrgStr="0";
	String step_maxStr="0";
	String sum_distanceStr="0";
	
	/**
	 * Width and height requested from the crop activity and used again when decoding the cropped
	 * file.
	 */
	public static final int PICTURE_WIDTH = 500;// 照片的大小
	public static final int PICTURE_HEIGHT = 500;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	    
		//入当前 Activity的视图文件
		View sub_myinfo_viewLayout=inflater.inflate(R.layout.mine_main, container, false);
		init_View(sub_myinfo_viewLayout);

		return  sub_myinfo_viewLayout;
	}
	@Override
	public	void  onResume() {
		super.onResume();
		Log.e(TAG,"onResume()...");
		//更换头样
		head_image();
		// Records this page's tag in MainActivity's static field each time the page becomes
		// visible.
		MainActivity.curFragmentTag=getString(R.string.strid_mine_fg);
	}

	/**
	 * 更换头像
	 */
	public void head_image(){
		// When nothing is stored, the empty string decodes to no bytes, decodeStream returns null
		// and the default avatar is shown.
		String imageString = getActivity().getSharedPreferences("Head_portrait", Context.MODE_PRIVATE).
					getString("image", "");
			//将字符串转换为byte数组
			byte[] byteArray = Base64.decode(imageString, Base64.DEFAULT);
			ByteArrayInputStream  byteArrayInputStream = new ByteArrayInputStream(byteArray);
			//生成bitmap
			Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
			if(bitmap != null) {
				iv_Photo.setImageBitmap(bitmap);
			}else {
				iv_Photo.setImageResource(R.drawable.my_icon_touxiang);
			}
			//更换性别图片
			if(sp.getFMSex().equals(getResources().getString(R.string.strId_male))) {
				iv_female.setImageResource(R.drawable.my_icon_female);
			}else if(sp.getFMSex().equals(getResources().getString(R.string.strId_female))) {
				iv_female.setImageResource(R.drawable.my_icon_famle_sex);
			}
	}

		
	
	/**Inner class**-- click listener --**/
	private class MyclickOnCl implements View.OnClickListener{
		@Override            
		public  void onClick(View v) {     
			// One fresh intent per click; each case sets its own target class before starting it.
			Intent	intent_to_Activity=new Intent();
			switch (v.getId()) {
			   case R.id.iv_block_touxiang://更换头像
			      options();
				   break;
				case R.id.rl_personal_data://　个人信息
					intent_to_Activity.setClass(mMainActivity, PA_MineInfoActivity.class);
					startActivity(intent_to_Activity);
					break;
				case R.id.rl_my_device://　我的设备
					intent_to_Activity.setClass(mMainActivity, PA_DevManagerActivity.class);
					startActivity(intent_to_Activity);
					break;
				case R.id.rl_my_target://　我的目标
					intent_to_Activity.setClass(mMainActivity, PA_TargetActivity.class);
					startActivity(intent_to_Activity);
					break;
				case R.id.rl_rankinglist: //　排行榜
					// No class is set on this intent, so it is started only when the package
					// manager resolves it, which avoids ActivityNotFoundException.
					if (intent_to_Activity.resolveActivity(mMainActivity.getPackageManager()) != null)
						startActivity(intent_to_Activity);
					break;
				case R.id.rl_log_outin:	//　退出登入
					intent_to_Activity.setClass(mMainActivity, PA_LoginActivity.class);
					startActivity(intent_to_Activity);
					break;
				case R.id.rl_about://　关于 界面 
					intent_to_Activity.setClass(mMainActivity, PA_AboutActivity.class);
					startActivity(intent_to_Activity);
					break;
			   default:
				   break;
			}
		}	
	}

	//以下是 对应 界面的 相应函数..
	public MainActivity mMainActivity;
	
	//入Fragment 使用的　视图..
    public void init_View(View inSubView){
   	   // Assumes the host is MainActivity; the click handler uses this reference as its context.
   	   mMainActivity=(MainActivity)getActivity();
   	   
   	   // sp must exist before head_image runs; onCreateView, which calls this method, comes before
   	   // onResume.
   	   sp = new SharedPreferenceUtil(getActivity());
	   MyclickOnCl  inClick=new MyclickOnCl();

	   iv_Photo = (CircleImageView) inSubView.findViewById(R.id.iv_block_touxiang);
	   rl_personal_data=(RelativeLayout)inSubView.findViewById(R.id.rl_personal_data);
	   rl_my_device=(RelativeLayout)inSubView.findViewById(R.id.rl_my_device);
	   rl_rankinglist=(RelativeLayout)inSubView.findViewById(R.id.rl_rankinglist);
	   rl_log_outin=(RelativeLayout)inSubView.findViewById(R.id.rl_log_outin);
	   rl_about=(RelativeLayout)inSubView.findViewById(R.id.rl_about);
	   rl_my_target=(RelativeLayout)inSubView.findViewById(R.id.rl_my_target);
	   iv_female = (ImageView) inSubView.findViewById(R.id.iv_block_step);
	   iv_Photo.setOnClickListener(inClick);
	   rl_personal_data.setOnClickListener(inClick);
	   rl_my_device.setOnClickListener(inClick);
	   rl_rankinglist.setOnClickListener(inClick);
	   rl_log_outin.setOnClickListener(inClick);
	   rl_about.setOnClickListener(inClick);
	   rl_my_target.setOnClickListener(inClick);
	   
	   tv_avrg_step=(TextView)inSubView.findViewById(R.id.tv_avrg_step);
	   tv_max_step=(TextView)inSubView.findViewById(R.id.tv_max_step );
	   tv_total_dis=(TextView)inSubView.findViewById(R.id.tv_total_dis);
	   
	   tv_username=(TextView)inSubView.findViewById(R.id.tv_username);
	   // An empty name is replaced with "default" and written back, so later reads get the same
	   // value.
	   String nameStr =ICC_APPData.GetInstance().getStringData("myInfo_name");
	   if(nameStr.equals("")){
		   nameStr="default";
		   ICC_APPData.GetInstance().setStringData("myInfo_name", nameStr);
	   }		   
	   tv_username.setText(nameStr);
	   
  	   // First fill uses today's date and loads from the database.
  	   update_View(TimeUtils.Get_DTStr_Now("yyyy-MM-dd"),true);
  	   
  	   
    }  

     
    /**
     * 预留接口。
     */
	public void configure_view() {
	}
	public void init_data(){

	}
	public void configure_data(){
	}

	
	/**
	 *  刷新当前界面。
	 */
	public void update_View(String dateStr,boolean LoadDB){
		   dateStr=TimeUtils.DateFmt_1to01(dateStr);
		   String strALL=null;
		   //1. 获取 当前连接的地址。
		   if(LoadDB){
			   // Statistics are fetched only when LoadDB is true and a device is connected;
			   // otherwise strALL stays null and the fields re-show the cached strings.
			   String tempAddr=DevBt_Mgr.IPara.GetConnectedAddr();
			   //2. 在数据库中 查询获取 连接的设备的信息。
			   if(null!=tempAddr){
				   BaseDataList.mAE_DevInfo = mDevListInfoDO.get(tempAddr);
				   /**** 统计平均步数、最大步数及总距离 */
					strALL=StatsDataUtils.TidyStepSt_avrg_max_sum(tempAddr);
			   }
		   }	   

		   if(strALL!=null){
				// Expects at least three "@@@"-separated parts in order average, max, distance;
				// for example "3200@@@8100@@@12.5" gives 3200, 8100 and 12.5.
				String []	tempStrG =	strALL.split("@@@");
				if(tempStrG!=null){
					 step_avrgStr=tempStrG[0];
					 step_maxStr=tempStrG[1];
					 sum_distanceStr=tempStrG[2];
				}
			}
		   
			//更新界面
			tv_avrg_step.setText(step_avrgStr);
			tv_max_step.setText(step_maxStr);
			tv_total_dis.setText(sum_distanceStr);
	}
	
	/**
	 * 上传图片
	 */
	protected void options() {
		// The sheet gets two items, camera and album, each sending the user into its own
		// startActivityForResult flow.
		ActionSheetDialog mDialog = new  ActionSheetDialog(getActivity()).builder();
		mDialog.setCancelable(false);  
		mDialog.addSheetItem(getResources().getString(R.string.strId_photo_graph), 
				ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						photograph();
					}
				}) .addSheetItem(getResources().getString(R.string.strId_album), 
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								selectPictureFromAlbum();
							}
						}).show();
	}
	

    

	/**
	 * 拍照
	 */
	private void photograph() {
		// The name is a 14-digit yyyyMMddHHmmss stamp plus ".jpg", so each shot gets a new file,
		// one per second at most.
		imageName = File.separator + getStringToday()+".jpg";
		// 调用系统相机拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		// 判断储存卡是否可以用  
		if (Environment.getExternalStorageState().  equals(Environment.MEDIA_MOUNTED)) {  
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(  
					new File(Environment.getExternalStorageDirectory(), imageName)));  
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(  
					new File(getActivity().getFilesDir(), imageName)));  
		}
		// The camera writes to EXTRA_OUTPUT, so its result intent may carry no data;
		// onActivityResult therefore handles this code before its null-data checks.
		startActivityForResult(intent, PHOTOGRAPH);
	}

	/** * 选择相册 */
	private void selectPictureFromAlbum() {
		// 选择照片后，发出一个ACTION_PICK的Intent，会得到一个内容类型为Android.providerMediaStore.Images.media.EXTERNAL_CONTENT 的Uri，
		// 然后调用系统的图库程序来完成操作
		Intent intent = new Intent(Intent.ACTION_PICK, null);// 选择照片后，发出ACTION_PICK的Intent，并设置Uri为Andri.provider. MediaStore.Images.media.EXTERNAL_CONTENT_URI
		//设置数据和参数，这里设置图片
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		// The result comes back under PHOTOZOOM, and data.getData() is the URI of the picked
		// image.
		startActivityForResult(intent, PHOTOZOOM);
	}
 
	/** 
	 * 获取系统时间
	 * @return
	 */ 
	@SuppressLint("SimpleDateFormat")
	private String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
		String dateString = formatter.format(currentTime);
		return dateString; 
	}

	/**
	 * 裁剪图片 
	 * @param uri 文件uri路径
	 * @param outputX x上裁剪的高度
	 * @param outputY 宽
	 * @param destination  裁剪图片放置的位置
	 */
	private void startPhotoZoom(Uri uri,int outputX,int outputY,Uri destination) {
		// Asks for a 1:1 crop at outputX by outputY. With return-data false the image is written
		// to destination rather than returned in the intent, and the result arrives as
		// PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		//裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//设置裁剪围的宽与高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		//关闭人脸识别
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, destination); //裁剪文件存放的地址uri
		//设置输出的格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  //对应着方法startActivityForResult()
		Log.e(TAG,"onActivityResult()...");
		// A cancelled camera, album or crop leaves the saved avatar unchanged.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;  
		}  
		if(Activity.RESULT_CANCELED!=resultCode){
			// Three switches run one after another, with null-data checks between them. Each
			// request code matches only one switch, and the camera case comes first because its
			// result may have no data.
			switch (requestCode) {	// 判断哪个启动  
			case PHOTOGRAPH:// 如果为拍照
				File picture=null;
				if (Environment.getExternalStorageState().  
						equals(Environment.MEDIA_MOUNTED)) {  
					picture = new File(Environment  
							.getExternalStorageDirectory() + imageName);  
					if (!picture.exists()) {
						picture = new File(Environment  
								.getExternalStorageDirectory() + imageName);
					}
				} else {
					picture = new File(getActivity().getFilesDir() + imageName);
					if (!picture.exists()) {
						picture = new File(getActivity().getFilesDir() + imageName);
					}
				}

				// A new crop destination is made for each crop; an empty path stops the flow
				// before the crop starts.
				path = PhotoUtil.getPath(getActivity());
				if (TextUtils.isEmpty(path)) {
					Log.e(TAG,"随机生成的用于存放剪辑后的图片的地址失败");
					return;
				} 
				//新建一个uri
				Uri imageUri = UriPathUtils.getUri(getActivity(), path);
				startPhotoZoom(Uri.fromFile(picture), PICTURE_WIDTH, PICTURE_HEIGHT, imageUri);
				break;
			}

			// This code requires non-null data for both the album and crop results.
			if (data == null) {  
				return;
			}  
			switch (requestCode) {
			case PHOTOZOOM:// 读取相册图片裁剪图片
				path = PhotoUtil.getPath(getActivity());
				if (TextUtils.isEmpty(path)) {
					Log.e(TAG,"随机生成的用于存放剪辑后的图片的地址失败");
					return;
				}
				//新建一个uri
				Uri imageUri = UriPathUtils.getUri(getActivity(), path);
				startPhotoZoom(data.getData(), PICTURE_WIDTH, PICTURE_HEIGHT, imageUri);
				break;
			}

			//处理结果  
			if (data == null) {  
				return;
			}

			switch (requestCode) {
			case PHOTORESOULT:// 处理结果
				// The cropped file's path is also stored under "bitmap_path".
				ICC_APPData.GetInstance().setStringData("bitmap_path",path);
				//通过图片路径来生成Bitmap对象
				Bitmap bitmap = PhotoUtil.convertToBitmap(path, PICTURE_WIDTH, PICTURE_HEIGHT);
				//-------------------存储图片的方法
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 // PNG is lossless, so the quality value of 80 has no effect on the output.
				 bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
				 byte[] bytes = baos.toByteArray();
				 String imageString = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
				 //创建sharedPreferences 并且存储
				 SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Head_portrait",Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor = sharedPreferences.edit();
				 editor.putString("image", imageString);
				 // commit writes synchronously, so the next onResume reads the new avatar.
				 editor.commit();
				break;  
			}
			// Reached only when no branch above returned early.
			super.onActivityResult(requestCode, resultCode, data);  
		}
	} 		
}
