/*
 * Wraps Universal Image Loader: setImage and its named variants show remote images with one
 * fallback drawable, and loadImage saves a downloaded icon to a file. getimage, comp and
 * recycleBitmap decode, shrink and free local bitmaps. setConvenientBannerViewPager binds banner
 * data to a ConvenientBanner through BannerHolder, whose createView builds the ImageView that each
 * later UpdateUI call fills.
 */
package com.lansario.job.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.JobClassItemModel;
import com.lansario.job.model.standard.bannersItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 图片的加载、缩放和回收
 */
public class UtilityImage {

	private static DisplayImageOptions getOptions(int defaultResId) {
		// A new options object is built on each call. Memory and disk caching are both on, and one
		// drawable covers loading, an empty URL and failure.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.build();
	}

	public static void setImage(ImageView imageView, String url, int defaultResId) {
		ImageLoader.getInstance().displayImage(url, imageView, getOptions(defaultResId));
	}

	/**
	 * size 是图片显示的边长（dp），按这个大小解码
	 */
	public static void setImage(ImageView imageView, String url, int defaultResId, int size) {
		// The target is a square: 48 dp at density 3.0 gives 144 × 144 px, so large images are
		// decoded near that size instead of at full resolution.
		int px = Utility.dp2px(size, imageView.getContext());
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), getOptions(defaultResId),
				new ImageSize(px, px), null, null);
	}

	public static void setIndexBannerImage(ImageView imageView, String url) {
		setImage(imageView, url, R.drawable.detailinfo_default_bg);
	}

	public static void setUserHeaderImage(ImageView imageView, String url) {
		setImage(imageView, url, R.drawable.ic_list_shangchuantouxiang_normal_default);
	}

	/**
	 * 职位分类图标，加载前和失败时显示分类自带的默认图标
	 */
	public static void setClassTypeImage(ImageView imageView, JobClassItemModel model) {
		// A defaultIcon of 0 means none was set, and the findjob_classtype_xiaoshou drawable is
		// used instead.
		setClassTypeImage(imageView, model.icon,
				model.defaultIcon != 0 ? model.defaultIcon : R.drawable.findjob_classtype_xiaoshou);
	}

	public static void setClassTypeImage(ImageView imageView, String iconUrl) {
		setClassTypeImage(imageView, iconUrl, R.drawable.findjob_classtype_xiaoshou);
	}

	public static void setClassTypeImage(ImageView imageView, String iconUrl, int defaultResId) {
		setImage(imageView, iconUrl, defaultResId);
	}

	/**
	 * 按屏幕分辨率取图片地址：在地址后加 @宽w_高h
	 */
	public static String getMaxImageUrl(String url, int width, int height) {
		if (url == null || url.length() == 0) {
			return "";
		}
		// For example, "a.jpg" with 720 and 1280 becomes "a.jpg@720w_1280h". A null or empty URL
		// gives "".
		return url + String.format("@%1$sw_%2$sh", width, height);
	}

	/**
	 * 下载底部菜单的图标，保存在应用的 files 目录下，文件名就是 key（如 hgz、hgz_s）
	 */
	public static void loadImage(String url, final String key) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					FileOutputStream fos = new FileOutputStream(new File(RRApplication.getAppContext().getFilesDir(), key));
					// PNG is lossless, so the quality value of 100 has no effect. A file with the
					// same key is overwritten. Errors are only logged, and failed loads are
					// dropped.
					loadedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
		});
	}

	/**
	 * 按目标大小缩小解码图片文件，解不出时为 null
	 */
	public static Bitmap getimage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while the halved image still covers the target. For 4000×3000
		// with a 1000×750 target it goes 1, 2, 4 and stops, decoding at 1000×750. A zero or
		// negative target keeps full size, and an unreadable file leaves outWidth at -1, so the
		// loop stops and the second decodeFile returns null.
		while (width > 0 && height > 0 && options.outWidth / (inSampleSize * 2) >= width
				&& options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 相册图片太大时缩小到长边不超过 1280 像素
	 */
	public static Bitmap comp(Bitmap bitmap) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= 1280) {
			return bitmap;
		}
		// For example, 2560×1440 scales by 0.5 to 1280×720. When a bitmap is scaled, a new one is
		// returned and the original is left alive, so recycling it is up to the caller.
		float scale = 1280f / max;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	/**
	 * 释放图片；给了 ImageView 时先把它清空
	 */
	public static void recycleBitmap(ImageView imageView, Bitmap bitmap) {
		if (imageView != null) {
			// The view is cleared first so it never draws a recycled bitmap, which would throw.
			imageView.setImageBitmap(null);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 轮播广告：每个广告一页，多于一页时自动翻页；点击打开广告链接并发送友盟事件（参数 idx 为位置）
	 */
	public static void setConvenientBannerViewPager(ConvenientBanner banner, final List<bannersItemModel> banners,
													final String umengEventName) {
		banner.setPages(new CBViewHolderCreator<BannerHolder>() {
			@Override
			public BannerHolder createHolder() {
				return new BannerHolder();
			}
		}, banners);
		banner.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					Context context = RRApplication.getAppContext();
					HashMap<String, String> map = new HashMap<String, String>();
					// setPages received the same list, so the position indexes banners directly
					// and is sent to the event as a string.
					map.put("idx", position + "");
					MobclickAgent.onEvent(context, umengEventName, map);
					Intent intent = UtilityBusiness.GetJumpIntent(context, banners.get(position).url);
					if (intent != null) {
						// NEW_TASK is needed because the activity is started from the application
						// context. A null intent opens nothing, but the event has already been
						// sent.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// A single banner stays still; with more, the pages turn every 3000 ms.
		if (banners.size() > 1) {
			banner.startTurning(3000);
		}
	}

	static class BannerHolder implements Holder<bannersItemModel> {
		/**
		 * Set by createView and reused by UpdateUI on the same holder, so createView must run
		 * first.
		 */
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, bannersItemModel data) {
			setImage(imageView, data.image, R.drawable.detailinfo_default_bg);
		}
	}
}
