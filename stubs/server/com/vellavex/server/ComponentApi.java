/* Part of the backend stand-in (see StandInServer): SMS codes and uploads (BASE_COMPONENT_URL, UPLOAD_IMAGE). */
package com.vellavex.server;

import com.vellavex.app.http.Constants;
import com.vellavex.app.http.HttpConfig;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class ComponentApi {

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        // the code goes to the stand-in's log, as an SMS would bring it to the phone
        s.on("GET", HttpConfig.GET_SMS, r -> {
            String phone = r.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return Json.fail("手机号格式错误");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            r.store.smsCodes.put(phone + "/" + r.param("smsType"), code);
            StandInServer.log("SMS to " + phone + " (" + r.param("smsType") + "): " + code);
            return Json.ok("验证码已发送", null);
        });
        account(s);
    }

    // image upload (multipart `mdFile`, one or more): the bytes are kept and served back at the uploadUrl
    // of each file; the answer is {code, message, files: [{uploadUrl, orianName}]}
    private static void account(StandInServer s) {
        s.on("POST", Constants.UPLOAD_IMAGE, r -> {
            List<Map<String, Object>> files = new ArrayList<>();
            for (int part : r.fileParts("mdFile")) {
                String name = r.fileName(part);
                String serial = r.store.newSerial();
                String file = serial + (name.lastIndexOf('.') > name.lastIndexOf('/') ? name.substring(name.lastIndexOf('.')) : ".jpg");
                Map<String, Object> upload = new LinkedHashMap<>();
                upload.put("serial", serial);
                upload.put("file", file);
                upload.put("orianName", name.substring(name.lastIndexOf('/') + 1));
                upload.put("uploadUrl", Constants.UPLOAD_IMAGE + "/" + file);
                upload.put("bytes", r.file(part));
                r.store.insert("uploads", upload);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("uploadUrl", upload.get("uploadUrl"));
                answer.put("orianName", upload.get("orianName"));
                files.add(answer);
            }
            if (files.isEmpty()) {
                return Json.fail("请选择图片");
            }
            Map<String, Object> answer = Json.ok("上传成功", null);
            answer.put("files", files);
            return answer;
        });
        s.on("GET", Constants.UPLOAD_IMAGE + "/{file}", r -> {
            Map<String, Object> upload = r.store.find("uploads", "file", r.param("file"));
            if (upload == null) {
                return Json.fail("文件不存在");
            }
            String type = URLConnection.guessContentTypeFromName(r.param("file"));
            return new StandInServer.Raw(type == null ? "image/jpeg" : type, (byte[]) upload.get("bytes"));
        });
    }
}
