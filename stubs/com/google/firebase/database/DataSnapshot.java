/*
 * Stand-in for Firebase's DataSnapshot: one node of the JSON export. Children come in key order
 * (whole-number keys first, by value, then the rest by text); getValue fills a class from the node
 * through its setters and fields, as the real client does.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class DataSnapshot {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final JsonNode node;

    DataSnapshot(JsonNode node) {
        this.node = node;
    }

    public boolean exists() {
        return !node.isMissingNode() && !node.isNull();
    }

    public Iterable<DataSnapshot> getChildren() {
        TreeMap<String, JsonNode> children = new TreeMap<>((a, b) -> {
            boolean aNumber = a.matches("-?\\d{1,9}"), bNumber = b.matches("-?\\d{1,9}");
            if (aNumber && bNumber)
                return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
            return aNumber != bNumber ? (aNumber ? -1 : 1) : a.compareTo(b);
        });
        if (node.isArray()) {
            for (int i = 0; i < node.size(); i++)
                if (!node.get(i).isNull())
                    children.put(String.valueOf(i), node.get(i));
        } else {
            for (Iterator<String> names = node.fieldNames(); names.hasNext(); ) {
                String name = names.next();
                children.put(name, node.get(name));
            }
        }
        List<DataSnapshot> snapshots = new ArrayList<>();
        for (JsonNode child : children.values())
            snapshots.add(new DataSnapshot(child));
        return snapshots;
    }

    public <T> T getValue(Class<T> valueType) {
        return exists() ? MAPPER.convertValue(node, valueType) : null;
    }
}
