"""Stand-in for the app's servers, reached through the JVM's proxy setting: the version list from
version.json, and the open and online-time reports per equipmentId. Usage: server.py PORT"""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

opens, seconds = {}, {}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, body):  # HTTP/1.0: the body ends with the connection
        self.send_response(code)
        self.end_headers()
        self.wfile.write(json.dumps(dict(body, code=code), ensure_ascii=False).encode())

    def do_GET(self):  # the one GET the app makes: /api/app?f=version
        with open(os.path.join(os.path.dirname(__file__), "version.json"), encoding="utf-8") as f:
            self.answer(200, {"content": json.load(f)})

    def do_POST(self):
        param = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        who = param.get("equipmentId")
        if not who:
            return self.answer(400, {"message": "no equipmentId"})
        if self.path.endswith("/load_login_info"):
            opens[who] = opens.get(who, 0) + 1
        elif self.path.endswith("/load_read_duration"):
            seconds[who] = seconds.get(who, 0) + int(param["readDuration"])
        else:
            return self.answer(404, {"message": "not found"})
        self.answer(200, {"message": "%s: %d opens, %d s in total" % (who, opens.get(who, 0), seconds.get(who, 0))})


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
