package com.dorrato.lib.core.util;

import com.garvetor.annotation.FieldBinding;
import com.garvetor.annotation.FieldMarker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnnotatedFieldCollector
{
  /**
   * Fields of the first array win a name clash, and an empty pair of arrays gives an empty list.
   * Only fields carrying FieldBinding are kept.
   */
  public static List collectAnnotatedFields(Field[] paramArrayOfField1, Field[] paramArrayOfField2)
  {
    // Insertion order is kept, so unmarked fields come out in the order their names were first
    // seen.
    Map<String, Field> localFieldMap = new LinkedHashMap<>();
    for (Field localField2 : paramArrayOfField1)
    {
      if (localField2.isAnnotationPresent(FieldBinding.class))
        localFieldMap.put(localField2.getAnnotation(FieldBinding.class).name(), localField2);
    }
    // fields of the second array only fill in names that are not taken yet
    for (Field localField1 : paramArrayOfField2)
    {
      if (localField1.isAnnotationPresent(FieldBinding.class))
      {
        FieldBinding localFieldBinding = localField1.getAnnotation(FieldBinding.class);
        if (!localFieldMap.containsKey(localFieldBinding.name()))
          localFieldMap.put(localFieldBinding.name(), localField1);
      }
    }
    List<Field> localArrayList = new ArrayList<>();
    for (String localName : localFieldMap.keySet())
    {
      // Each marked field goes to index 0, so marked fields end up in reverse of their seen order.
      // For example, marked A then B gives B, A.
      Field localField3 = localFieldMap.get(localName);
      // marked fields are moved to the front of the list
      if (localField3.isAnnotationPresent(FieldMarker.class))
        localArrayList.add(0, localField3);
      else
        localArrayList.add(localField3);
    }
    return localArrayList;
  }
}
