#!/usr/bin/env python3
"""Stand-in for the customer settings server https://mdm.provider.example, for runs and tests.

GET /{os}/{app}/{domain}/{lang}/settings and /about answer {domain}/{lang}/settings.json and about.json
beside this file; an unknown domain or language gets 404. Other paths serve the logos and pages
under {domain}/ that those files name. Usage: server.py ADDRESS PORT CERT_PEM KEY_PEM
"""
import http.server
import os
import ssl
import sys

ROOT = os.path.dirname(os.path.abspath(__file__))
TYPES = {".json": "application/json; charset=utf-8", ".png": "image/png", ".html": "text/html; charset=utf-8"}


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        parts = self.path.split("?")[0].strip("/").split("/")
        if len(parts) == 5 and parts[4] in ("settings", "about"):
            parts = parts[2:4] + [parts[4] + ".json"]
        path = os.path.join(ROOT, *parts)
        kind = TYPES.get(os.path.splitext(path)[1])
        if ".." in parts or kind is None or not os.path.isfile(path):
            return self.send_error(404)
        with open(path, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    address, port, cert, key = sys.argv[1:5]
    server = http.server.ThreadingHTTPServer((address, int(port)), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    server.serve_forever()
