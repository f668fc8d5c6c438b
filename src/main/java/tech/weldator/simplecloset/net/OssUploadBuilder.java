/*
 * Builds a multipart form from signed upload parameters and posts it. Each expected key in data
 * becomes a form field only when present. The file is added last as the "file" part, wrapped in an
 * UploadFileRequestBody that reports to listener. The form is sent through a ClosetApi service
 * created for url.
 */
package tech.weldator.simplecloset.net;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

import tech.weldator.simplecloset.utils.UploadFileRequestBody;

import app.network.ApiFactory;
import app.network.ClosetApi;
import kotlin.jvm.internal.Intrinsics;

/** Builds the multipart OSS upload form from the signed form data and the
 * file, then posts it to the upload URL. */
public final class OssUploadBuilder implements Function<Object, Observable<NetResult<Object>>> {
  /**
   * Values are cast to String when read, so a non-String value under one of the six read keys
   * throws ClassCastException.
   */
  public final Map data;
  public final File file;
  public final UploadFileRequestBody.ProgressListener listener;
  public final String url;

  public OssUploadBuilder(Map data, File file, UploadFileRequestBody.ProgressListener listener, String url) {
    this.data = data;
    this.file = file;
    this.listener = listener;
    this.url = url;
  }

  @Override public final Observable<NetResult<Object>> apply(Object o) {
    // The incoming value is only cast and null-checked; the uploaded bytes and file name come from
    // the file field.
    File it = (File) o;
    Intrinsics.checkNotNullParameter(this.data, "$data");
    Intrinsics.checkNotNullParameter(this.file, "$file");
    Intrinsics.checkNotNullParameter(this.url, "$url");
    Intrinsics.checkNotNullParameter(it, "it");
    // FORM sets the body type to multipart/form-data.
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    String str = (String) this.data.get("access_key_id");
    // A missing key is skipped rather than sent empty; access_key_id and acl are renamed to
    // OSSAccessKeyId and x-oss-object-acl, and the other keys keep their names.
    if (str != null) {
      builder.addFormDataPart("OSSAccessKeyId", str);
    }
    String str2 = (String) this.data.get("policy");
    if (str2 != null) {
      builder.addFormDataPart("policy", str2);
    }
    String str3 = (String) this.data.get("signature");
    if (str3 != null) {
      builder.addFormDataPart("signature", str3);
    }
    String str4 = (String) this.data.get("acl");
    if (str4 != null) {
      builder.addFormDataPart("x-oss-object-acl", str4);
    }
    String str5 = (String) this.data.get("key");
    if (str5 != null) {
      builder.addFormDataPart("key", str5);
    }
    String str6 = (String) this.data.get("callback");
    if (str6 != null) {
      builder.addFormDataPart("callback", str6);
    }
    // Only the name sent with the part is changed; the file on disk and its content are left as
    // they are.
    String name = this.file.getName();
    // Strip CJK characters from the uploaded file name
    Pattern compile = Pattern.compile("[\u4E00-\u9FA5]");
    Intrinsics.checkNotNullExpressionValue(compile, "compile(\"[\\u4e00-\\u9fa5]\")");
    String replaceAll = compile.matcher(name).replaceAll("");
    Intrinsics.checkNotNullExpressionValue(replaceAll, "mat.replaceAll(\"\")");
    // The file part goes after all signed fields.
    builder.addFormDataPart("file", replaceAll, new UploadFileRequestBody(this.file, this.listener));
    // A service is created for url on every call with EmptyHeaders, and the form is posted with an
    // empty path argument.
    return ((ClosetApi) ApiFactory.instance.createService(this.url, EmptyHeaders.INSTANCE)).postToUrl("", builder.build());
  }
}
