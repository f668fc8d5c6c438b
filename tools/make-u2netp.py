# Writes src/main/assets/models/u2netp/u2netp.onnx: a tiny stand-in for the U^2-Net-p salience model
# with its inputs and outputs (input.1: float[1,3,320,320], normalised RGB; seven masks
# float[1,1,320,320] in 0..1, the first the fused one). Each mask is a sigmoid of a 1x1 convolution
# that scores saturated, reddish pixels as foreground and grey or white ones as background.
# Run: /usr/bin/python3 tools/make-u2netp.py (needs Debian's python3-onnx).
import os
import onnx
from onnx import helper, TensorProto

weights = helper.make_tensor("w", TensorProto.FLOAT, [1, 3, 1, 1], [6.0, -3.0, -3.0])
bias = helper.make_tensor("b", TensorProto.FLOAT, [1], [-2.0])
nodes = [
    helper.make_node("Conv", ["input.1", "w", "b"], ["score"]),
    helper.make_node("Sigmoid", ["score"], ["d0"]),
] + [helper.make_node("Identity", ["d0"], ["d%d" % i]) for i in range(1, 7)]
mask = lambda name: helper.make_tensor_value_info(name, TensorProto.FLOAT, [1, 1, 320, 320])
graph = helper.make_graph(
    nodes, "u2netp",
    [helper.make_tensor_value_info("input.1", TensorProto.FLOAT, [1, 3, 320, 320])],
    [mask("d%d" % i) for i in range(7)],
    initializer=[weights, bias],
)
model = helper.make_model(graph, opset_imports=[helper.make_opsetid("", 11)], producer_name="simplecloset-tools")
model.ir_version = 7
onnx.checker.check_model(model)
out = os.path.join(os.path.dirname(__file__), "..", "src/main/assets/models/u2netp/u2netp.onnx")
onnx.save(model, out)
print("wrote", os.path.normpath(out), os.path.getsize(out), "bytes")
