/*
 * Lets the user take a photo or pick one from the gallery, can pass it through the system crop
 * activity, and reports a file path to a Callback. chooseWithType starts the flow, either directly
 * or through an action sheet. Each result returns through onActivityResult by request code, where
 * the path is either delivered or handed to cropImage, and the crop's own result then comes back
 * under the crop code. imageUri is the state shared between these steps.
 */
package com.torderel.hebaodan.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.torderel.hebaodan.R;
import com.torderel.hebaodan.listener.ActivityResultListener;
import com.torderel.hebaodan.view.ActionSheetDialog;
import com.orhanobut.logger.Logger;

import java.io.File;

public class ImageChooser implements ActivityResultListener {
  /**
   * The three request codes tell the returns apart in onActivityResult, so the host must forward
   * its activity results to this object.
   */
  private static final int REQUEST_CODE_TAKE_PHOTO = 10001;
  private static final int REQUEST_CODE_TAKE_PICTURE = 10002;
  private static final int REQUEST_CODE_CUT_PHOTO = 10003;

  /**
   * May be null, and every call made on it is guarded.
   */
  Callback callback;//监听
  private Activity activity;
  /**
   * When it is set, the camera and gallery are started from it, while the crop is started from its
   * activity.
   */
  private Fragment fragment;

  public enum ChoicePhotoType {
    PICK_PHOTO, TAKE_PHOTO, CHOICE_MENU
  }

  public ImageChooser(Activity host) {
    activity = host;
  }

  /**
   * Reads the DATA column for a media uri. If the query gives no cursor, a uri whose path names an
   * existing file is used as it is. Returns null for a null uri.
   */
  private String getPathFromUri(Uri uri) {
    String path = null;
    if (uri != null) {
      String[] projection = new String[] {MediaStore.Images.Media.DATA};
      Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
      if (cursor != null) {
        int columnIndex = cursor.getColumnIndexOrThrow(
            projection[0]);
        cursor.moveToFirst();
        path = cursor.getString(columnIndex);
        // Below ICE_CREAM_SANDWICH the cursor is closed here; otherwise it is left to the
        // activity, which manages cursors obtained from managedQuery.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          cursor.close();
        }
      } else if (new File(uri.getPath()).exists()) {
        path = uri.getPath();
      }
    }
    return path;
  }

  /**
   * The camera writes into imageUri, a media entry inserted here; without external storage only a
   * toast is shown.
   */
  final void takePhoto() {
    if (SdCardUtils.isSdCardMounted()) {
      imageUri = activity.getContentResolver()
          .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      if (fragment != null) {
        fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
      } else {
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
      }
    } else {
      ToastUtils.showToast(activity, R.string.no_default_camera);
    }
  }

  /**
   * Holds the camera target, then the scaled copy made for the crop, and is what gets deleted on a
   * cancel; each new choice clears it.
   */
  private Uri imageUri;

  private void cropImage(Uri uri) {
    // Starts unset, so if scaling fails the crop returns its result instead of writing over the input.
    this.imageUri = null;
    String inputImagePath = getPathFromUri(uri);
    try {
      Logger.d("original uri;" + inputImagePath);
      // A null path makes new File throw, so scaling is skipped and the crop runs with no output
      // uri.
      File inputImageFile = new File(inputImagePath);
      // The scaled copy sits beside the input and is named crop plus the original name, for
      // example cropIMG_1.jpg, with limits of 600 high and 800 wide.
      File cropImageFile = new File(inputImageFile.getParentFile(),
          "crop" + inputImageFile.getName());
      File f = BitmapUtils.scaleAndSave(inputImageFile.getPath(), cropImageFile.getPath(), 600, 800);
      Logger.d("new  uri;" + f.getPath());
      this.imageUri = Uri.fromFile(f);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The crop always reads the original uri and asks for a square 100 by 100 result written to
    // imageUri when it is set, not returned as data.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 100);
    intent.putExtra("outputY", 100);
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);

    if (fragment != null) {
      // With a fragment, the crop is started from its activity, so the crop result reaches the
      // activity and not the fragment.
      fragment.getActivity().startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
    } else {
      activity.startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
    }
  }

  final void pickPhoto() {
    // The uri of the picked image comes back in the result data.
    Intent intent = new Intent(Intent.ACTION_PICK, null);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    if (fragment != null) {
      fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    } else {
      activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }
  }

  /**
   * Every case acts only on RESULT_OK, except the camera and crop cases, which remove their target
   * on any other result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_CODE_TAKE_PHOTO:
        if (resultCode == Activity.RESULT_OK) {

          // imageUri was set by takePhoto. With crop enabled it goes to cropImage, which replaces
          // imageUri with the scaled copy.
          if (imageUri != null) {
            if (cropEnabled) {
              cropImage(imageUri);
            } else {
              String path = getPathFromUri(imageUri);
              if (!TextUtils.isEmpty(path)) {
                if (callback != null) {
                  callback.onPicked(path);
                }
              } else {
                ToastUtils.showToast(activity, R.string.take_photo_fail);
              }
            }

          } else {
            ToastUtils.showToast(activity, R.string.take_photo_fail);
          }

        } else if (imageUri != null) {
          // A cancelled or failed capture deletes the empty media entry that was inserted before
          // the camera started.
          activity.getContentResolver().delete(imageUri, null, null);
        }
        break;
      case REQUEST_CODE_TAKE_PICTURE:
        if (resultCode == Activity.RESULT_OK) {
          if (cropEnabled) {
            // The gallery uri is read from data, so data must be present on RESULT_OK.
            cropImage(data.getData());
          } else {
            String inputImagePath = getPathFromUri(data.getData());
            if (!TextUtils.isEmpty(inputImagePath)) {
              if (callback != null) {
                callback.onPicked(inputImagePath);
              }
            } else {
              ToastUtils.showToast(activity, R.string.get_picture_failure);
              if (callback != null) {
                callback.onFailed();
              }
            }


          }
        }
        break;
      case REQUEST_CODE_CUT_PHOTO:
        if (resultCode == Activity.RESULT_OK) {
          // Prefers the scaled copy set in cropImage; if scaling failed, imageUri is null and the
          // uri returned by the crop is used.
          Uri inputImageUri = imageUri == null ? data.getData() : imageUri;
          String inputImagePath = getPathFromUri(inputImageUri);

          // When the uri has no media row, its path is used if it names an existing file.
          if (TextUtils.isEmpty(inputImagePath) && inputImageUri != null) {
            File file = new File(inputImageUri.getPath());
            if (file.exists() && file.isFile()) {
              inputImagePath = file.getPath();
            }
          }
          if (!TextUtils.isEmpty(inputImagePath)) {
            if (callback != null) {
              callback.onPicked(inputImagePath);
            }
          } else {
            ToastUtils.showToast(activity, R.string.cut_failure);
            if (callback != null) {
              callback.onFailed();
            }
          }


        } else {

          // On a cancel only the current imageUri is removed: a file uri is deleted from disk, a
          // content uri through the resolver, and any other scheme is left alone.
          if (imageUri != null) {

            if (TextUtils.equals(imageUri.getScheme(), "file")) {
              FileUtils.deleteFile(new File(imageUri.getPath()));
            } else if (TextUtils.equals(imageUri.getScheme(), "content")) {
              activity.getContentResolver().delete(imageUri, null, null);
            }
            Logger.d(imageUri.getScheme());
          }

        }

        break;
    }

  }

  /**
   * 注册需要处理的监听器
   *
   * @param callback
   */

  public void choose(Callback callback) {
    // A shortcut with crop off that always goes through the action sheet.
    chooseWithCrop(false, callback);
  }

  /**
   * Set on each chooseWithType call and read when the results return.
   */
  private boolean cropEnabled = false;
  private ChoicePhotoType photoType = ChoicePhotoType.CHOICE_MENU;

  /**
   * Settings and callback are stored before the storage check, so they stay set even on the early
   * return. The camera target is inserted only when the camera is chosen.
   */
  public void chooseWithType(boolean cropEnabled, ChoicePhotoType type, Callback callback) {
    this.cropEnabled = cropEnabled;
    this.photoType = type;
    this.callback = callback;
    if (!SdCardUtils.isSdCardMounted()) {
      ToastUtils.showToast(activity, R.string.request_photo_no_sdcard);
      return;
    }
    // Clears any earlier image, so hasImage reports false until a new capture sets it.
    imageUri = null;
    if (type == ChoicePhotoType.CHOICE_MENU) {
      ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity);
      actionSheetDialog.addSheetItem(activity.getString(R.string.take_photo),
          ActionSheetDialog.SheetItemColor.GRAY, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick() {
              takePhoto();
            }
          });
      actionSheetDialog.addSheetItem(activity.getString(R.string.pictrue_choose),
          ActionSheetDialog.SheetItemColor.GRAY, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick() {
              pickPhoto();
            }
          });
      // Dismissing the sheet without making a choice reports onCancel.
      actionSheetDialog.setCancelListener(new ActionSheetDialog.OnCancelListener() {
        @Override
        public void onCancel() {
          if (ImageChooser.this.callback != null) {
            ImageChooser.this.callback.onCancel();
          }
        }
      });
      actionSheetDialog.show();
    } else if (type == ChoicePhotoType.PICK_PHOTO) {
      pickPhoto();
    } else if (type == ChoicePhotoType.TAKE_PHOTO) {
      takePhoto();
    }

  }

  /**
   * 注册需要处理的监听器
   *
   * @param cropEnabled
   * @param callback
   */

  public void chooseWithCrop(boolean cropEnabled, Callback callback) {
    chooseWithType(cropEnabled, ChoicePhotoType.CHOICE_MENU, callback);
  }

  /**
   * A failed camera capture only shows a toast, whereas a failed gallery pick or crop also calls
   * onFailed. A cancelled camera, gallery or crop activity calls nothing.
   */
  public interface  Callback {
    void onPicked(String imagePath);
    void onFailed();

    void onCancel();
  }

  /**
   * True while imageUri is set, which includes the empty camera entry that exists before the photo
   * is taken.
   */
  public boolean hasImage() {
    return imageUri != null;
  }
}
