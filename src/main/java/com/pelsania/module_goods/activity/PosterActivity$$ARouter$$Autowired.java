/*
 * Copies the launching Intent's extras into a PosterActivity's autowired fields when ARouter
 * injects it: an int under "tag", strings under "title" and "goodsId", and a serializable string
 * list under "imageUrls".
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class PosterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PosterActivity substitute = (PosterActivity)target;
    // A missing "tag" extra keeps the field's current value as the default.
    substitute.tag = substitute.getIntent().getIntExtra("tag", substitute.tag);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.imageUrls = (ArrayList<String>)substitute.getIntent().getSerializableExtra("imageUrls");
  }
}
